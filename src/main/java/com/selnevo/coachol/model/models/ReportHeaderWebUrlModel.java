/*
 * Wraps a single example URL string, which is null until setExampleUrl is called.
 */
package com.selnevo.coachol.model.models;

public class ReportHeaderWebUrlModel {

    private String exampleUrl;

    public String getExampleUrl() {
        return exampleUrl;
    }

    public void setExampleUrl(String exampleUrl) {
        this.exampleUrl = exampleUrl;
    }
}
