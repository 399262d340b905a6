package com.selnevo.coachol.module.upload.event;

/**
 * Bus event: the user asked to upload again the failed video with this key (its path).
 */
public class RetryUploadEvent {
    private String key;

    public RetryUploadEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
