package com.selnevo.coachol.model.models;

/**
 * Start-page ad: the image shown on the splash (resource) and the route opened on a tap (target).
 */
public class StartPage {

    private String resource;
    private String target;

    public String getResource() {
        return resource;
    }

    public String getTarget() {
        return target;
    }
}
