/*
 * Mutable model for one video as it moves through processing and upload: local file and URI paths,
 * cover and first-frame bitmaps, a remote cover URL and storage key, plus title, summary, tags and
 * an upload permission value. It has only getters and setters with no validation, so object fields
 * start null and the permission starts at 0 until set.
 */
package com.selnevo.coacholupload.model.models;

import android.graphics.Bitmap;

import java.util.List;

public class Video {
    /**
     * Bitmaps are held directly, so a Video keeps its cover and frame images in memory for as long
     * as it is referenced.
     */
    private Bitmap coverImage;
    private String coverPath;
    private String coverUrl;
    private Bitmap firstFrame; //第一帧
    private String mimeType;
    private String path;
    private String qiniuKey;
    private String statusId;
    private String summary;
    /**
     * The list is stored and returned as given, so the caller and this model share the same list
     * instance.
     */
    private List<String> tags;
    private String title;
    private String uniqueKey;
    private int upLoadPermission;
    /**
     * Kept separately from path, so one video can carry both a file path and a URI string.
     */
    private String uriPath;

    public Bitmap getCoverImage() {
        return coverImage;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getQiniuKey() {
        return qiniuKey;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public int getUpLoadPermission() {
        return upLoadPermission;
    }

    public String getUriPath() {
        return uriPath;
    }

    public void setCoverImage(Bitmap coverImage) {
        this.coverImage = coverImage;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFirstFrame(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setQiniuKey(String qiniuKey) {
        this.qiniuKey = qiniuKey;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setUpLoadPermission(int upLoadPermission) {
        this.upLoadPermission = upLoadPermission;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }
}
