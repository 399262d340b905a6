/*
 * Carries the context for writing a comment: a moment id, a comment id, a reply name, a list
 * position and an object of caller-chosen type T kept as oldData. It only stores these values and
 * checks none of them.
 */
package com.selnevo.coachol.model.work;

public class CommentConfig<T> {
    private Long commentId;
    private Long momentId;
    private T oldData;
    /**
     * Stored as given; nothing here checks it against any list size.
     */
    private int positionInList;
    private String replyName;

    public CommentConfig(Long momentId, Long commentId, String replyName, int positionInList, T oldData) {
        this.momentId = momentId;
        this.commentId = commentId;
        this.replyName = replyName;
        this.positionInList = positionInList;
        this.oldData = oldData;
    }

    /**
     * Delegates to the five-argument constructor with commentId 0, so getCommentId returns 0
     * rather than null.
     */
    public CommentConfig(Long momentId, String replyName, int positionInList, T oldData) {
        this(momentId, Long.valueOf(0L), replyName, positionInList, oldData);
    }

    public Long getCommentId() {
        return this.commentId;
    }

    public Long getMomentId() {
        return this.momentId;
    }

    public T getOldData() {
        return this.oldData;
    }

    public int getPositionInList() {
        return this.positionInList;
    }

    public String getReplyName() {
        return this.replyName;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setMomentId(Long momentId) {
        this.momentId = momentId;
    }

    public void setOldData(T oldData) {
        this.oldData = oldData;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

}
