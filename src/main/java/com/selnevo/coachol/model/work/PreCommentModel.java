/*
 * Pairs a single CommentModel with a user map keyed by user id. The comment's user fields stay
 * unset until its mergeUserInfo is called with this map.
 */
package com.selnevo.coachol.model.work;

import java.util.Map;

public class PreCommentModel {
    private CommentModel comment;
    private Map<Long, UserMapModel> userMap;

    public CommentModel getComment() {
        return this.comment;
    }

    public Map<Long, UserMapModel> getUserMap() {
        return this.userMap;
    }

    public void setComment(CommentModel comment) {
        this.comment = comment;
    }

    public void setUserMap(Map<Long, UserMapModel> userMap) {
        this.userMap = userMap;
    }


}
