/*
 * Holds one user-map entry: a shared BasicUserModel plus follow, alias and friend values kept
 * beside it. getBasicUserFromUserMap and userMapModel2basicUserModel both copy those three values
 * onto the BasicUserModel and return that same instance.
 */
package com.selnevo.coachol.model.work;

import java.util.Map;

public class UserMapModel {
    private String alias;
    private BasicUserModel basicUser;
    private boolean followed;
    private boolean isFriend;

    /**
     * Looks up userId, then key 0, and otherwise returns a new BasicUserModel with empty strings
     * and false flags. With entries under 5 and 0, id 7 gets the key-0 user. The returned object
     * is the stored one, changed in place, not a copy, and a matched entry must have basicUser
     * set.
     */
    public static BasicUserModel getBasicUserFromUserMap(Map<Long, UserMapModel> userMap, Long userId) {
        UserMapModel userMapModel = userMap.get(userId);
        if (userMapModel == null) {
            userMapModel = userMap.get(Long.valueOf(0L));
        }
        if (userMapModel != null) {
            userMapModel.getBasicUser().setFollowed(userMapModel.followed);
            userMapModel.getBasicUser().setAlias(userMapModel.alias);
            userMapModel.getBasicUser().setFriend(userMapModel.isFriend);
            return userMapModel.getBasicUser();
        }
        return new BasicUserModel();
    }

    public String getAlias() {
        return this.alias;
    }

    public BasicUserModel getBasicUser() {
        return this.basicUser;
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

    public void setBasicUser(BasicUserModel basicUser) {
        this.basicUser = basicUser;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public BasicUserModel userMapModel2basicUserModel() {
        getBasicUser().setFollowed(isFollowed());
        getBasicUser().setAlias(getAlias());
        getBasicUser().setFriend(isFriend());
        return getBasicUser();
    }

}
