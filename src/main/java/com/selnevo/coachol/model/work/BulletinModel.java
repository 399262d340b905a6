package com.selnevo.coachol.model.work;

/**
 * A banner above the suggested works: name, image url (origin) and the route a tap opens (data).
 */
public class BulletinModel {

    private String name;
    private String origin;
    private String data;

    public String getName() {
        return name;
    }

    public String getOrigin() {
        return origin;
    }

    public String getData() {
        return data;
    }
}
