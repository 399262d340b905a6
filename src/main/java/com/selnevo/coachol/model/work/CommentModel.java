/*
 * Holds one comment: its text, timestamp, log fields, the commenter's id and an optional reply
 * target's id. The matching BasicUserModel fields are filled later by mergeUserInfo from a shared
 * user map. BaseWorkListModelForPreCommentModel and StatusModel call it for each comment they
 * hold.
 */
package com.selnevo.coachol.model.work;

import java.io.Serializable;
import java.util.Map;

public class CommentModel implements Serializable {
    private Long displayId;
    private String logInfo;
    private String logName;
    private String message;
    private String originMsg;
    private Long replyUserId;
    private BasicUserModel replyUserInfo;
    /**
     * Plain int, so it reads 0 until set.
     */
    private int time;
    private Long userId;
    private BasicUserModel userInfo;

    public Long getDisplayId() {
        return this.displayId;
    }

    public String getLogInfo() {
        return this.logInfo;
    }

    public String getLogName() {
        return this.logName;
    }

    public String getMessage() {
        return this.message;
    }

    public String getOriginMsg() {
        return this.originMsg;
    }

    public Long getReplyUserId() {
        return this.replyUserId;
    }

    public BasicUserModel getReplyUserInfo() {
        return this.replyUserInfo;
    }

    public int getTime() {
        return this.time;
    }

    public Long getUserId() {
        return this.userId;
    }

    public BasicUserModel getUserInfo() {
        return this.userInfo;
    }

    /**
     * Looks up both ids in the same map, each with the key-0 fallback and empty-user default of
     * getBasicUserFromUserMap. Comments that share a user id receive the same BasicUserModel
     * instance, so changing it through one comment changes it for both.
     */
    public void mergeUserInfo(Map<Long, UserMapModel> userMap) {
        setUserInfo(UserMapModel.getBasicUserFromUserMap(userMap, this.userId));
        setReplyUserInfo(UserMapModel.getBasicUserFromUserMap(userMap, this.replyUserId));
    }

    public void setDisplayId(Long displayId) {
        this.displayId = displayId;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOriginMsg(String originMsg) {
        this.originMsg = originMsg;
    }

    public void setReplyUserId(Long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserInfo(BasicUserModel replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserInfo(BasicUserModel userInfo) {
        this.userInfo = userInfo;
    }

}
