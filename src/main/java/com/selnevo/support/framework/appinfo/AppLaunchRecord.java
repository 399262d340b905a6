/*
 * Realm row for launch statistics. AppInfoManager keeps one such row, sets its timestamp when the
 * row is created and adds one to launchCount on each init.
 */
package com.selnevo.support.framework.appinfo;

import io.realm.RealmObject;

/**
 * Launch statistics.
 */
public class AppLaunchRecord extends RealmObject {
    /**
     * Seconds since the epoch, stored as an int.
     */
    private int timestamp;
    private int launchCount;
    private String label;

    public int getLaunchCount() {
        return this.launchCount;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getTimestamp() {
        return this.timestamp;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public String getLabel() {
        return this.label;
    }
}
