/*
 * Holds the core of a posted status: text, media, tags, topic entries, visibility and the author's
 * id, with an optional nested originStatus of the same type. After parsing, mergeUserInfo fills
 * userInfo from a user map keyed by id. It walks down through each nested originStatus, so every
 * level gets its author's details. StatusModel calls it for its basicStatus.
 */
package com.selnevo.coachol.model.work;

import java.util.List;
import java.util.Map;

public class BasicStatusModel {
    private Long displayId;
    private String message;
    private String meta;
    /**
     * Another BasicStatusModel nested inside this one; mergeUserInfo follows this link, so a chain
     * of any depth is filled in one call.
     */
    private BasicStatusModel originStatus;
    private String reason;
    private List<ImageModel> statusImages;
    private List<String> tags;
    private int time;
    private List<TopicIndexModel> topicDatas;
    private String type;
    private Long userId;
    private BasicUserModel userInfo;
    private VideoModel video;
    private int visible;

    public Long getDisplayId() {
        return this.displayId;
    }

    public String getMessage() {
        return this.message;
    }

    public String getMeta() {
        return this.meta;
    }

    public BasicStatusModel getOriginStatus() {
        return this.originStatus;
    }

    public String getReason() {
        return this.reason;
    }

    public List<ImageModel> getStatusImages() {
        return this.statusImages;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public int getTime() {
        return this.time;
    }

    public List<TopicIndexModel> getTopicDatas() {
        return this.topicDatas;
    }

    public String getType() {
        return this.type;
    }

    public Long getUserId() {
        return this.userId;
    }

    public BasicUserModel getUserInfo() {
        return this.userInfo;
    }

    public VideoModel getVideo() {
        return this.video;
    }

    public int getVisible() {
        return this.visible;
    }

    /**
     * False for a null or zero-length reason and true otherwise, so a reason made only of spaces
     * counts as present.
     */
    public boolean hasReason() {
        return this.reason != null && this.reason.length() != 0;
    }

    /**
     * userInfo is replaced on every call with the map entry for userId, else the entry under key
     * 0, else a new empty BasicUserModel.
     */
    public void mergeUserInfo(Map<Long, UserMapModel> userMap) {
        setUserInfo(UserMapModel.getBasicUserFromUserMap(userMap, this.userId));
        // Recursion stops at the first level whose originStatus is null.
        if (this.originStatus != null) {
            this.originStatus.mergeUserInfo(userMap);
        }
    }

    public void setDisplayId(Long displayId) {
        this.displayId = displayId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setOriginStatus(BasicStatusModel originStatus) {
        this.originStatus = originStatus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatusImages(List<ImageModel> statusImages) {
        this.statusImages = statusImages;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTopicDatas(List<TopicIndexModel> topicDatas) {
        this.topicDatas = topicDatas;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserInfo(BasicUserModel userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }


}
