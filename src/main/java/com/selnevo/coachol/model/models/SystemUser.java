/*
 * Describes the user held by a SystemMessage: avatar image, leapppId, nickname and a numeric user
 * id.
 */
package com.selnevo.coachol.model.models;

public class SystemUser {

    private String avatarImage;

    private String leapppId;

    private String nickName;

    /**
     * userId here is an Integer while User keeps its userId as a String, so matching the two needs
     * a conversion.
     */
    private Integer userId;

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getLeapppId() {
        return leapppId;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public void setLeapppId(String leapppId) {
        this.leapppId = leapppId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
