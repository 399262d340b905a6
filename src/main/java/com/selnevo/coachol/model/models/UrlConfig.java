/*
 * Holds three configuration strings, aboutusUrl and a reports URL with its title, each null until
 * set.
 */
package com.selnevo.coachol.model.models;

public class UrlConfig {
    private String aboutusUrl;
    /**
     * reportsTitle and reportsUrl are separate fields, so nothing keeps them in step when one is
     * changed.
     */
    private String reportsTitle;
    private String reportsUrl;

    public String getAboutusUrl() {
        return aboutusUrl;
    }

    public String getReportsTitle() {
        return reportsTitle;
    }

    public String getReportsUrl() {
        return reportsUrl;
    }

    public void setAboutusUrl(String aboutusUrl) {
        this.aboutusUrl = aboutusUrl;
    }

    public void setReportsTitle(String reportsTitle) {
        this.reportsTitle = reportsTitle;
    }

    public void setReportsUrl(String reportsUrl) {
        this.reportsUrl = reportsUrl;
    }
}
