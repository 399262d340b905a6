package com.selnevo.support.framework.model;

import io.realm.c;
import io.realm.u;

/**
 * Column names here must match the migration; renaming or adding a field needs a new step and a
 * higher schema version.
 */
public class AppCommon extends u implements c {

    private String guid;
    private String deviceId;
    /**
     * localTime and serverTime are stored as int, matching the int columns created by the
     * migration.
     */
    private int localTime;
    private int serverTime;
    private int guideVersion;

    /**
     * Public accessors go through the realmGet$/realmSet$ pair, not the fields, so an override of
     * that pair sees every read and write.
     */
    public String getDeviceId() {
        return realmGet$deviceId();
    }

    public String getGuid() {
        return realmGet$guid();
    }

    public int getGuideVersion() {
        return realmGet$guideVersion();
    }

    public int getLocalTime() {
        return realmGet$localTime();
    }

    public int getServerTime() {
        return realmGet$serverTime();
    }

    @Override
    public String realmGet$deviceId() {
        return this.deviceId;
    }

    @Override
    public String realmGet$guid() {
        return this.guid;
    }

    @Override
    public int realmGet$guideVersion() {
        return this.guideVersion;
    }

    @Override
    public int realmGet$localTime() {
        return this.localTime;
    }

    @Override
    public int realmGet$serverTime() {
        return this.serverTime;
    }

    @Override
    public void realmSet$deviceId(String s) {
        this.deviceId = s;
    }

    @Override
    public void realmSet$guid(String s) {
        this.guid = s;
    }

    @Override
    public void realmSet$guideVersion(int i) {
        this.guideVersion = i;
    }

    @Override
    public void realmSet$localTime(int i) {
        this.localTime = i;
    }

    @Override
    public void realmSet$serverTime(int i) {
        this.serverTime = i;
    }

    public void setDeviceId(String str) {
        realmSet$deviceId(str);
    }

    public void setGuid(String str) {
        realmSet$guid(str);
    }

    public void setGuideVersion(int i) {
        realmSet$guideVersion(i);
    }

    public void setLocalTime(int i) {
        realmSet$localTime(i);
    }

    public void setServerTime(int i) {
        realmSet$serverTime(i);
    }
}
