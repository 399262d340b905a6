/*
 * Holds what is needed to show one video: an id, an origin cover, a play URL and pixel dimensions.
 */
package com.selnevo.coachol.model.play;

/**
 * 视频查看类的model
 */

public class VideoDisplayModel {
    private String displayId;
    private String coverOrigin;
    private String playUrl;
    private int width;
    private int height;

    /**
     * The three strings start empty rather than null, so callers can read them before any setter
     * runs. Width and height start at 0, and the setters may still store null.
     */
    public VideoDisplayModel() {
        displayId = "";
        coverOrigin = "";
        playUrl = "";
    }

    public String getCoverOrigin() {
        return coverOrigin;
    }

    public String getDisplayId() {
        return displayId;
    }

    public int getHeight() {
        return height;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setCoverOrigin(String coverOrigin) {
        this.coverOrigin = coverOrigin;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
