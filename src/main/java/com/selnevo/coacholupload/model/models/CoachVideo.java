package com.selnevo.coacholupload.model.models;

/**
 * A video record made on the server for an uploaded file (server/video/create.json); its display
 * id is what the work is then pointed at.
 */
public class CoachVideo {
    private String displayId;

    public String getDisplayId() {
        return displayId;
    }
}
