/*
 * Models one status as a feed item: counters, like and favourite values, lists of comments, liked
 * user ids, appraisals and goods, an optional control entry, and a BasicStatusModel with the
 * posted content. mergeUserInfo spreads author details from a user map to this item, its
 * basicStatus and every comment in commentList. The meta value is not stored here; getMetaStr and
 * setMetaStr read and write it through basicStatus. BaseWorkListModelForPreWorkModel reads type to
 * decide which statuses it keeps.
 */
package com.selnevo.coachol.model.work;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatusModel {
    private List<AppraisalShareModel> appraisalShare;
    private List<AppraisalModel> appraisals;
    private BasicStatusModel basicStatus;
    private int commentCount;
    private List<CommentModel> commentList;
    private WorkStatusControl control;
    private int favourite;
    private int favouriteCount;
    private List<GoodsShowForWorkModel> goodsModels;
    private int isPublic;
    /**
     * Boxed, unlike the int counters, so it stays null until set.
     */
    private Integer paid;
    private int relayCount;
    private int thumbUp;
    private int thumbUpCount;
    private List<Long> thumbUpList;
    private int type;
    private Long userId;
    private BasicUserModel userInfo;

    /**
     * Holds the id and title of one entry in goodsModels.
     */
    public static class GoodsShowForWorkModel {
        private String id;
        private String title;

        public String getId() {
            return this.id;
        }

        public String getTitle() {
            return this.title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Holds the icon, title and url for the control field, all plain strings with no checks.
     */
    public static class WorkStatusControl {
        private String icon;
        private String title;
        private String url;

        public String getIcon() {
            return this.icon;
        }

        public String getTitle() {
            return this.title;
        }

        public String getUrl() {
            return this.url;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Starts five lists empty, so a default-built status can be iterated without null checks.
     * Setters can still replace them with null, and only commentList is null-checked by
     * mergeUserInfo.
     */
    public StatusModel() {
        this.thumbUpList = new ArrayList<>();
        this.commentList = new ArrayList<>();
        this.appraisals = new ArrayList<>();
        this.appraisalShare = new ArrayList<>();
        this.goodsModels = new ArrayList<>();
    }

    public List<AppraisalShareModel> getAppraisalShare() {
        return this.appraisalShare;
    }

    public List<AppraisalModel> getAppraisals() {
        return this.appraisals;
    }

    public BasicStatusModel getBasicStatus() {
        return this.basicStatus;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public List<CommentModel> getCommentList() {
        return this.commentList;
    }

    public WorkStatusControl getControl() {
        return this.control;
    }

    public int getFavourite() {
        return this.favourite;
    }

    public int getFavouriteCount() {
        return this.favouriteCount;
    }

    /**
     * The forward count is stored in the relayCount field; getForwardCount and setForwardCount are
     * its only accessors.
     */
    public int getForwardCount() {
        return this.relayCount;
    }

    public List<GoodsShowForWorkModel> getGoodsModels() {
        return this.goodsModels;
    }

    public int getIsPublic() {
        return this.isPublic;
    }

    public String getMetaStr() {
        // Returns null when basicStatus is missing, otherwise whatever meta basicStatus holds,
        // which can itself be null.
        return (this.basicStatus == null || this.basicStatus.getMeta() == null) ? null : this.basicStatus.getMeta();
    }

    public Integer getPaid() {
        return this.paid;
    }

    public int getThumbUp() {
        return this.thumbUp;
    }

    public int getThumbUpCount() {
        return this.thumbUpCount;
    }

    public List<Long> getThumbUpList() {
        return this.thumbUpList;
    }

    /**
     * Only the value 0 passes the filter in BaseWorkListModelForPreWorkModel.toBaseModelList;
     * statuses with other values are dropped there.
     */
    public int getType() {
        return this.type;
    }

    public Long getUserId() {
        return this.userId;
    }

    public BasicUserModel getUserInfo() {
        return this.userInfo;
    }

    /**
     * Order: this item's userInfo first, then basicStatus with its nested originStatus chain, then
     * each comment's author and reply target. Each step uses getBasicUserFromUserMap, so a missing
     * id gets the key-0 entry or an empty user.
     */
    public void mergeUserInfo(Map<Long, UserMapModel> userMap) {
        setUserInfo(UserMapModel.getBasicUserFromUserMap(userMap, this.userId));
        if (this.basicStatus != null) {
            this.basicStatus.mergeUserInfo(userMap);
        }
        if (this.commentList != null) {
            for (CommentModel comment : this.commentList) {
                comment.mergeUserInfo(userMap);
            }
        }
    }

    public void setAppraisalShare(List<AppraisalShareModel> appraisalShare) {
        this.appraisalShare = appraisalShare;
    }

    public void setAppraisals(List<AppraisalModel> appraisals) {
        this.appraisals = appraisals;
    }

    public void setBasicStatus(BasicStatusModel basicStatus) {
        this.basicStatus = basicStatus;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentList(List<CommentModel> commentList) {
        this.commentList = commentList;
    }

    public void setControl(WorkStatusControl control) {
        this.control = control;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setFavouriteCount(int favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public void setForwardCount(int relayCount) {
        this.relayCount = relayCount;
    }

    public void setGoodsModels(List<GoodsShowForWorkModel> goodsModels) {
        this.goodsModels = goodsModels;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * Does nothing when basicStatus is null, so a later getMetaStr still returns null.
     */
    public void setMetaStr(String meta) {
        if (this.basicStatus != null) {
            this.basicStatus.setMeta(meta);
        }
    }

    public void setPaid(Integer paid) {
        this.paid = paid;
    }

    public void setThumbUp(int thumbUp) {
        this.thumbUp = thumbUp;
    }

    public void setThumbUpCount(int thumbUpCount) {
        this.thumbUpCount = thumbUpCount;
    }

    public void setThumbUpList(List<Long> thumbUpList) {
        this.thumbUpList = thumbUpList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserInfo(BasicUserModel userInfo) {
        this.userInfo = userInfo;
    }

}
