/*
 * Holds two string references for one picture, origin and thumbnail; BasicStatusModel keeps a list
 * of these in statusImages.
 */
package com.selnevo.coachol.model.work;

public class ImageModel {
    private String origin;
    private String thumbnail;

    public String getOrigin() {
        return this.origin;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}
