package com.selnevo.coachol.model.models;

/**
 * One best-shooting-angle tip: its picture.
 */
public class BestAngle {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
