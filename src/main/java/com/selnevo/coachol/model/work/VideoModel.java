/*
 * Holds one video's attributes as a mutable bean filled through setters: pixel size, name, length
 * in seconds, cover, counters, status and display ids, path, order description and paid flag.
 * Besides the plain accessors, it formats the stored duration as a minutes:seconds label, which
 * the find list shows on each card.
 */
package com.selnevo.coachol.model.work;

public class VideoModel {
    private int width;
    private int height;
    private String name;
    private int duration;
    private String cover;
    private int feelCount;
    private boolean hasRadar;
    private int viewCount;
    private String statusId;
    private String displayId;
    /**
     * Used as the play URL. The find list only queues a video for playback when this is non-null
     * and non-empty.
     */
    private String path;
    private String descWhenAddToOrder; // 加入订单时的描述
    /**
     * Boxed, so unlike the int fields it can be null when it was never set.
     */
    private Integer paid;

    public String getCover() {
        return cover;
    }

    public String getDescWhenAddToOrder() {
        return descWhenAddToOrder;
    }

    public String getDisplayId() {
        return displayId;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Splits the second count into whole minutes and leftover seconds, then zero-pads each to at
     * least two digits. Minutes are never folded into hours. For example, 125 gives 2 and 5, so
     * "02:05", while 6000 gives "100:00".
     */
    public String getDurationStr() {
        int minials = getDuration() / 60;
        int seconds = getDuration() % 60;
        StringBuilder sb = new StringBuilder();
        if (minials < 10) {
            sb.append("0");
        }
        sb.append(minials).append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }

    public int getFeelCount() {
        return feelCount;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public Integer getPaid() {
        return paid;
    }

    public String getPath() {
        return path;
    }

    public String getStatusId() {
        return statusId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getWidth() {
        return width;
    }

    public boolean isHasRadar() {
        return hasRadar;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescWhenAddToOrder(String descWhenAddToOrder) {
        this.descWhenAddToOrder = descWhenAddToOrder;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFeelCount(int feelCount) {
        this.feelCount = feelCount;
    }

    public void setHasRadar(boolean hasRadar) {
        this.hasRadar = hasRadar;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaid(Integer paid) {
        this.paid = paid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
