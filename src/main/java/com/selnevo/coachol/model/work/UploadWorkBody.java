/*
 * Collects the fields sent when publishing a work: an optional video id, the text, image, tag,
 * white and black lists, a visibility value, a forward card id and an async flag. Both
 * constructors leave the four lists empty rather than null, so callers can add to them directly.
 */
package com.selnevo.coachol.model.work;

import java.util.ArrayList;
import java.util.List;

public class UploadWorkBody {
    private String amazeVideoId;
    /**
     * Boxed, so it stays null until set.
     */
    private Integer asyncUpload;
    private List<String> blackList;
    private String forwardCardId;
    private List<String> imageList;
    private List<String> tagList;
    private String text;
    private int visible;
    private List<String> whiteList;

    /**
     * Each list is a fresh ArrayList, so two bodies never share list instances unless a setter
     * passes the same list to both.
     */
    public UploadWorkBody() {
        this.imageList = new ArrayList<>();
        this.blackList = new ArrayList<>();
        this.whiteList = new ArrayList<>();
        this.tagList = new ArrayList<>();
    }

    public UploadWorkBody(String amazeVideoId, String text) {
        // Calls the no-arg constructor first, so the lists exist before the two fields are set.
        // The other fields keep their defaults: visible is 0, and asyncUpload and forwardCardId
        // are null.
        this();
        this.amazeVideoId = amazeVideoId;
        this.text = text;
    }

    public String getAmazeVideoId() {
        return this.amazeVideoId;
    }

    public Integer getAsyncUpload() {
        return this.asyncUpload;
    }

    public List<String> getBlackList() {
        return this.blackList;
    }

    public String getForwardCardId() {
        return this.forwardCardId;
    }

    public List<String> getImageList() {
        return this.imageList;
    }

    public List<String> getTagList() {
        return this.tagList;
    }

    public String getText() {
        return this.text;
    }

    public int getVisible() {
        return this.visible;
    }

    public List<String> getWhiteList() {
        return this.whiteList;
    }

    public void setAmazeVideoId(String amazeVideoId) {
        this.amazeVideoId = amazeVideoId;
    }

    public void setAsyncUpload(Integer asyncUpload) {
        this.asyncUpload = asyncUpload;
    }

    public void setBlackList(List<String> blackList) {
        this.blackList = blackList;
    }

    public void setForwardCardId(String forwardCardId) {
        this.forwardCardId = forwardCardId;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }

}
