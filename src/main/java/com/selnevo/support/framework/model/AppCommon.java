/*
 * Realm row holding per-install identifiers and timing values: a guid, a deviceId, local and
 * server times stored as ints, and a guide version number. The RealmFactory migration creates its
 * schema, and deviceId is added only in the version-2 step, so files from version 1 gain an empty
 * deviceId column.
 */
package com.selnevo.support.framework.model;

import io.realm.RealmObject;

public class AppCommon extends RealmObject {

    private String guid;
    private String deviceId;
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

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setGuideVersion(int guideVersion) {
        this.guideVersion = guideVersion;
    }

    public void setLocalTime(int localTime) {
        this.localTime = localTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }
}
