/*
 * Bus event with a User and an ExtendInfo to upload; UserInfoPresenter sends each part that is
 * non-null to the server, so either may be null to update only the other.
 */
package com.selnevo.coachol.module.me.event;

import com.selnevo.coachol.model.models.ExtendInfo;
import com.selnevo.coachol.model.models.User;

public class LocalInfoEvent {
    private User user;
    private ExtendInfo info;

    public LocalInfoEvent(User user, ExtendInfo info) {
        this.user = user;
        this.info = info;
    }

    public ExtendInfo getInfo() {
        return this.info;
    }

    public User getUser() {
        return this.user;
    }

    public void setInfo(ExtendInfo info) {
        this.info = info;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
