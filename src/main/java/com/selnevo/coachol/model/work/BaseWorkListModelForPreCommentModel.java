/*
 * Wraps one page of a comment listing: a nested holder with the comments and a map of user entries
 * keyed by user id, plus paging fields. toBaseModelList is the exit point. It fills each comment's
 * user details from the map, then packs the comments and the paging cursor into a BaseListModel.
 */
package com.selnevo.coachol.model.work;

import com.selnevo.coachol.model.BaseListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseWorkListModelForPreCommentModel {
    private PreCommentListModel data;
    private int hasMore;
    private String lastId;
    private String lastRequestId;
    private int totalCount;

    public PreCommentListModel getData() {
        return this.data;
    }

    public int getHasMore() {
        return this.hasMore;
    }

    public String getLastId() {
        return this.lastId;
    }

    public String getLastRequestId() {
        return this.lastRequestId;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setData(PreCommentListModel data) {
        this.data = data;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLastRequestId(String lastRequestId) {
        this.lastRequestId = lastRequestId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Requires data, its comment list and its user map to be set, because each is read without a
     * null check. Only lastId and hasMore reach the result; lastRequestId and totalCount stay on
     * this object.
     */
    public BaseListModel<CommentModel> toBaseModelList() {
        List<CommentModel> statuses = new ArrayList<>();
        Map<Long, UserMapModel> userMap = this.data.getUserMap();
        for (CommentModel localMomentModel : this.data.getCommentList()) {
            // Changes the comment in place, so the returned list holds the same CommentModel
            // objects as data, now with userInfo and replyUserInfo set.
            localMomentModel.mergeUserInfo(userMap);
            statuses.add(localMomentModel);
        }
        BaseListModel<CommentModel> baseModelList = new BaseListModel<>();
        baseModelList.setData(statuses);
        baseModelList.setLastId(getLastId());
        baseModelList.setHasMore(getHasMore());
        return baseModelList;
    }

    public class PreCommentListModel {
        private List<CommentModel> commentList;
        private Map<Long, UserMapModel> userMap;

        public List<CommentModel> getCommentList() {
            return this.commentList;
        }

        public Map<Long, UserMapModel> getUserMap() {
            return this.userMap;
        }

        public void setCommentList(List<CommentModel> commentList) {
            this.commentList = commentList;
        }

        public void setUserMap(Map<Long, UserMapModel> userMap) {
            this.userMap = userMap;
        }
    }
}
