/*
 * Data holder for a report image, an image URL and an int type, with the two type values 0 and 1
 * exposed both as constants and through static getters.
 */
package com.selnevo.coachol.model.me;

public class ReportImageModel {
    public static final int MomentReportImageShareTypeZero  = 0;
    public static final int MomentReportImageShareTypeOne  = 1;
    private String imageUrl;
    /**
     * Not checked against the two constants; any int can be stored.
     */
    private int type;

    public static int getMomentReportImageShareTypeZero() {
        return ReportImageModel.MomentReportImageShareTypeZero;
    }

    public static int getMomentReportImageShareTypeOne() {
        return ReportImageModel.MomentReportImageShareTypeOne;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
