/*
 * Pairs a cover image URL with a hidden flag. The flag starts false and only setHidden changes it,
 * while the URL is set at construction and can still be replaced.
 */
package com.selnevo.coachol.model.play;

public class VideoCoverShowModel {
    private String coverUrl;
    private boolean isHidden;

    public VideoCoverShowModel(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }
}
