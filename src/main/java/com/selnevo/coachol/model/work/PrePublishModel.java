package com.selnevo.coachol.model.work;

/**
 * The server's answer to publishing a work: the new work's status id, which the video uploaded
 * for it is later attached to.
 */
public class PrePublishModel {
    private Long statusId;

    public Long getStatusId() {
        return statusId;
    }
}
