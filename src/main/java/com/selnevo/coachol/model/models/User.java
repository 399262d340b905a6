/*
 * Holds a user profile: identifiers, names, avatar, gender, role, introduction, a birth value,
 * encrypted contact fields, imId and imSig, and an AreaInfo. Apart from accessors, getAreaId
 * derives a single area id string from the area, choosing between the area itself and its first
 * child.
 */
package com.selnevo.coachol.model.models;

import com.selnevo.coachol.model.areamodel.AreaInfo;

public class User {
    private String alias;
    private AreaInfo area;
    private String avatarImage;
    /**
     * birth is a primitive long and reads as 0 when never set; its unit is not fixed by this
     * class.
     */
    private long birth;
    /**
     * encryptedMail and encryptedPhone are stored and returned as given; no encryption or
     * decryption happens here.
     */
    private String encryptedMail;
    private String encryptedPhone;
    private String gender;
    private String imId;
    private String imSig;
    private String introduction;
    private String nickname;
    private String role;
    private String userId;

    public User() {
    }

    public String getAlias() {
        return alias;
    }

    public AreaInfo getArea() {
        return area;
    }

    // Prefers the id of the first child area, falling back to the area's own id
    public String getAreaId() {
        // With no area set the method returns null rather than an empty string.
        if (area != null) {
            // An empty children list is treated like a null one, so an area with children [] and
            // id 7 returns "7".
            if (area.getChildren() == null || area.getChildren().size() == 0) {
                return "" + area.getAreaId();
            } else {
                // Only the first child is read; with children holding ids 12 and 15 the result is
                // "12" and the rest are ignored. Prefixing with "" turns the id into its string
                // form.
                return "" + area.getChildren().get(0).getAreaId();
            }
        } else {
            return null;
        }
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public long getBirth() {
        return birth;
    }

    public String getEncryptedMail() {
        return encryptedMail;
    }

    public String getEncryptedPhone() {
        return encryptedPhone;
    }

    public String getGender() {
        return gender;
    }

    public String getImId() {
        return imId;
    }

    public String getImSig() {
        return imSig;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRole() {
        return role;
    }

    public String getUserId() {
        return userId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setArea(AreaInfo area) {
        this.area = area;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setEncryptedMail(String encryptedMail) {
        this.encryptedMail = encryptedMail;
    }

    public void setEncryptedPhone(String encryptedPhone) {
        this.encryptedPhone = encryptedPhone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setImSig(String imSig) {
        this.imSig = imSig;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
