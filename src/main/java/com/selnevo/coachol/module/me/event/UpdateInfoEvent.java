/*
 * Bus event carrying the current User and ExtendInfo; UserInfoPresenter posts it once with only
 * the account user and again when extended info arrives, so either field may be null.
 */
package com.selnevo.coachol.module.me.event;

import com.selnevo.coachol.model.models.ExtendInfo;
import com.selnevo.coachol.model.models.User;

public class UpdateInfoEvent {

    private User user;
    private ExtendInfo info;

    public UpdateInfoEvent(User user, ExtendInfo info) {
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
