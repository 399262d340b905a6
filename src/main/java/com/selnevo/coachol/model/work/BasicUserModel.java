/*
 * Holds display data for one user; UserMapModel copies the follow, alias and friend values onto it
 * before handing it out. String fields start as empty strings, but the setters store whatever they
 * get, null included.
 */
package com.selnevo.coachol.model.work;

import com.selnevo.coachol.helper.TextHelper;

public class BasicUserModel {


    private String alias = "";
    private String amazeId = "";
    private String avatarImage = "";
    private String decoration = "";
    private boolean followed;
    private boolean isFriend;
    private String leappId = "";
    private String nickName = "";

    public String getAlias() {
        return this.alias;
    }

    public String getAmazeId() {
        return this.amazeId;
    }

    public String getAvatarImage() {
        return this.avatarImage;
    }

    public String getDecoration() {
        return this.decoration;
    }

    /**
     * Only leappId is null-guarded on read; the other getters return null if a setter stored null.
     */
    public String getLeappId() {
        return this.leappId == null ? "" : this.leappId;
    }

    public String getNickName() {
        return this.nickName;
    }

    /**
     * Returns alias when TextHelper.isEmpty judges it non-empty, otherwise nickName; for example,
     * alias "" and nickName "nick" gives "nick".
     */
    public String getNickNameOrAlias() {
        return TextHelper.isEmpty(this.alias) ? this.nickName : this.alias;
    }

    public boolean isFollowed() {
        return this.followed;
    }

    public boolean isFriend() {
        return this.isFriend;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAmazeId(String amazeId) {
        this.amazeId = amazeId;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Takes friend but writes the isFriend field, which isFriend() reads.
     */
    public void setFriend(boolean friend) {
        this.isFriend = friend;
    }

    public void setLeappId(String leappId) {
        this.leappId = leappId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
