/*
 * Represents one system message with an id, a new-flag, message text, title, a time value and the
 * SystemUser it is tied to, as plain getters and setters.
 */
package com.selnevo.coachol.model.models;

public class SystemMessage {

    private Integer id;

    /**
     * isNew is an Integer rather than a boolean, so it can hold null or any number; this class
     * gives no meaning to its values.
     */
    private Integer isNew;

    private String message;

    private Long time;

    private String title;

    private SystemUser user;

    public Integer getId() {
        return id;
    }

    public Integer getIsNew() {
        return isNew;
    }

    public String getMessage() {
        return message;
    }

    public Long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public SystemUser getUser() {
        return user;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(SystemUser user) {
        this.user = user;
    }
}
