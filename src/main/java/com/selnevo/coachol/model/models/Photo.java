package com.selnevo.coachol.model.models;

import java.io.Serializable;

/**
 * A picture on the device, held by PhotoFloder (which is Serializable, so this is too).
 */
public class Photo implements Serializable {

    private long id;
    private String path;

    public Photo(String path) {
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
