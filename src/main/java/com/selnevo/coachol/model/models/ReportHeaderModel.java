package com.selnevo.coachol.model.models;

/**
 * An appraisal bulletin shown as the report list's header image (origin is the image url).
 */
public class ReportHeaderModel {

    private String origin;

    public String getOrigin() {
        return origin;
    }
}
