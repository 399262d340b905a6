/*
 * Bus event carrying an ExtendInfo, posted by InfoPresenter once a non-null extended-info result
 * arrives.
 */
package com.selnevo.coachol.module.me.event;

import com.selnevo.coachol.model.models.ExtendInfo;

public class ExtendInfoEvent {

    ExtendInfo info;

    public ExtendInfoEvent(ExtendInfo info) {
        this.info = info;
    }

    public ExtendInfo getInfo() {
        return info;
    }

    public void setInfo(ExtendInfo info) {
        this.info = info;
    }
}
