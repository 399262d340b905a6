/*
 * Mutable data holder for one goods comment, with ids, text, author, creation time, two flags, a
 * score and a support count. A comment can point to the comment and the user it replies to, and
 * authors are described by the nested UserModel. Unset fields keep Java defaults: 0, false or
 * null.
 */
package com.selnevo.coachol.model.goods;

public class GoodsCommentModel {

    private int belongId;
    private int commentId;
    private String content;
    /**
     * Null until set; nothing here fills it.
     */
    private UserModel createUser;
    /**
     * Stored as a raw long; no unit or conversion is applied here.
     */
    private long createTime;
    private boolean enabled;
    /**
     * Kept apart from enabled; the two flags are set and read separately.
     */
    private boolean main;
    /**
     * Same type as the enclosing class, so a reply can carry the comment it answers, which may
     * itself carry another; the chain ends at a null.
     */
    private GoodsCommentModel repliedComment;
    /**
     * Set independently of repliedComment, so the two may be filled one without the other.
     */
    private UserModel repliedUser;
    private int score;
    /**
     * Plain counter stored as given; no bounds are checked.
     */
    private int totalSupports;

    public int getBelongId() {
        return belongId;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public UserModel getCreateUser() {
        return createUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMain() {
        return main;
    }

    /**
     * Returns the stored reference, not a copy, so changes to it show through this object.
     */
    public GoodsCommentModel getRepliedComment() {
        return repliedComment;
    }

    public UserModel getRepliedUser() {
        return repliedUser;
    }

    public int getScore() {
        return score;
    }

    public int getTotalSupports() {
        return totalSupports;
    }

    public void setBelongId(int belongId) {
        this.belongId = belongId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateUser(UserModel createUser) {
        this.createUser = createUser;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setRepliedComment(GoodsCommentModel repliedComment) {
        this.repliedComment = repliedComment;
    }

    public void setRepliedUser(UserModel repliedUser) {
        this.repliedUser = repliedUser;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotalSupports(int totalSupports) {
        this.totalSupports = totalSupports;
    }

    /**
     * Static, so it can be created without a GoodsCommentModel; the same type describes both the
     * author and the replied-to user.
     */
    public static class UserModel {

        /**
         * Four plain strings, each null until set.
         */
        private String amazeId;
        private String avatarImage;
        private String leappId;
        private String nickname;

        public String getAmazeId() {
            return amazeId;
        }

        public String getAvatarImage() {
            return avatarImage;
        }

        public String getLeappId() {
            return leappId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setAmazeId(String amazeId) {
            this.amazeId = amazeId;
        }

        public void setAvatarImage(String avatarImage) {
            this.avatarImage = avatarImage;
        }

        public void setLeappId(String leappId) {
            this.leappId = leappId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
