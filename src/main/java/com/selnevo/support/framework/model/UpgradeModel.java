/*
 * Plain holder for an upgrade notice: a target app version string, description text, a numeric
 * level and a url. It is not a Realm object and has no logic beyond its getters and setters.
 */
package com.selnevo.support.framework.model;

public class UpgradeModel {
    private String appVersion;
    private String desc;
    private long level;
    private String url;

    public String getAppVersion() {
        return appVersion;
    }

    public String getDesc() {
        return desc;
    }

    public long getLevel() {
        return level;
    }

    public String getUrl() {
        return url;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
