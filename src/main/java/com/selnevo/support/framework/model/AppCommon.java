package com.selnevo.support.framework.model;

import io.realm.RealmObject;

/**
 * Column names here must match the migration; renaming or adding a field needs a new step and a
 * higher schema version.
 */
public class AppCommon extends RealmObject {

    private String guid;
    private String deviceId;
    /**
     * localTime and serverTime are stored as int, matching the int columns created by the
     * migration.
     */
    private int localTime;
    private int serverTime;
    private int guideVersion;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getGuid() {
        return this.guid;
    }

    public int getGuideVersion() {
        return this.guideVersion;
    }

    public int getLocalTime() {
        return this.localTime;
    }

    public int getServerTime() {
        return this.serverTime;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public void setGuid(String str) {
        this.guid = str;
    }

    public void setGuideVersion(int i) {
        this.guideVersion = i;
    }

    public void setLocalTime(int i) {
        this.localTime = i;
    }

    public void setServerTime(int i) {
        this.serverTime = i;
    }
}
