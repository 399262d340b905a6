/*
 * Holds one video entry from a search result: author, card type, counts, two cover variants, id,
 * duration, play URL and title. Besides plain accessors, it derives two things: a
 * VideoDisplayModel carrying only the fields needed for display, and a text form of the duration.
 */
package com.selnevo.coachol.model.models;

import com.selnevo.coachol.model.play.VideoDisplayModel;

public class SearchVideo {

    private String author;
    private String cardType;
    private Integer commentCount;
    private String coverOrigin;
    private String coverWebp;
    private String displayId;
    /**
     * Duration is in seconds as read by getDurationText; being a boxed Integer it is null until
     * set.
     */
    private Integer duration;
    private Integer feelCount;
    private String playUrl;
    private String title;
    private Integer viewCount;


    public SearchVideo() {
    }

    public String getAuthor() {
        return author;
    }

    public String getCardType() {
        return cardType;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getCoverOrigin() {
        return coverOrigin;
    }

    public String getCoverWebp() {
        return coverWebp;
    }

    public String getDisplayId() {
        return displayId;
    }

    /**
     * Builds a fresh VideoDisplayModel on each call, copying only displayId, coverOrigin and
     * playUrl; coverWebp, title, counts and the rest are not carried over, and later changes here
     * do not reach a model already returned.
     */
    public VideoDisplayModel getDisplayModel() {
        VideoDisplayModel model = new VideoDisplayModel();
        model.setDisplayId(getDisplayId());
        model.setCoverOrigin(getCoverOrigin());
        model.setPlayUrl(getPlayUrl());
        return model;
    }

    public Integer getDuration() {
        return duration;
    }

    /**
     * Formats duration in seconds as m:ss, adding an hour part from 3600 up. For example, 125
     * gives "2:05" and 3725 gives "1:2:05".
     */
    public String getDurationText() {
        // duration must be non-null here, since comparing it with 0 unboxes it; exactly 0 returns
        // the fixed text "00:00", while for example 45 goes on below and gives "0:45".
        if (duration == 0) {
            return "00:00";
        } else {
            StringBuilder durationText = new StringBuilder();
            // The hour part is added only from 3600 seconds up, so 3599 gives "59:59" with no
            // hour.
            if (duration >= 3600) {
                durationText.append("" + duration / 3600).append(":");
            }
            // duration % 3600 / 60 gives the minutes left after whole hours and is not
            // zero-padded.
            durationText.append("" + duration % 3600 / 60).append(":");
            // Seconds below 10 get a leading 0, so 125 % 60 = 5 prints as "05".
            if (duration % 60 < 10) {
                durationText.append("0");
            }
            durationText.append("" + duration % 60);
            return durationText.toString();
        }
    }

    public Integer getFeelCount() {
        return feelCount;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getTitle() {
        return title;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCoverOrigin(String coverOrigin) {
        this.coverOrigin = coverOrigin;
    }

    public void setCoverWebp(String coverWebp) {
        this.coverWebp = coverWebp;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setFeelCount(Integer feelCount) {
        this.feelCount = feelCount;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }
}
