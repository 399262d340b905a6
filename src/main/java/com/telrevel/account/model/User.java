/*
 * Plain mutable holder for a user profile. Each of its twelve fields has a getter and a setter and
 * no checks, so any value, null included, is stored and returned as given. Nothing here builds it
 * from JSON, and Account keeps its user as a JsonObject rather than this type.
 */
package com.telrevel.account.model;

public class User {
    private String alias;
    private String avatar;
    /**
     * A long, so an unset birth reads as 0 rather than null; this class fixes no unit for it.
     */
    private long birth;
    /**
     * Kept exactly as set; nothing in this class encrypts or decrypts the mail value or the phone
     * value below.
     */
    private String encryptedMail;
    private String encryptedPhone;
    private String gender;
    private String imId;
    /**
     * Stored next to imId, with no link between the two enforced here.
     */
    private String imSig;
    private String introduction;
    private String nickname;
    private String role;
    private String userId;

    public String getAlias() {
        return alias;
    }

    public String getAvatar() {
        return avatar;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
