package com.selnevo.coacholupload.model.models;

/**
 * One entry of the upload cache: a '#'-joined list, kept as its raw string (UploadQueue).
 */
public class VideoTaskList {
    private String value;

    public VideoTaskList(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
