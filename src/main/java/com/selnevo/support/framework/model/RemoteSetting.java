package com.selnevo.support.framework.model;

import io.realm.u;
import io.realm.y;

/**
 * 远程设置
 *
 * type：设置类型
 * resourceJson：资源的 json 字符串
 */
public class RemoteSetting extends u implements y {

    private long configId;
    private String type;
    private long version;
    private String resourceJson;

    /**
     * Public accessors route through the realmGet$/realmSet$ pair so an override of that pair sees
     * every access.
     */
    public long getConfigId() {
        return realmGet$configId();
    }

    public String getResourceJson() {
        return realmGet$resourceJson();
    }

    public String getType() {
        return realmGet$type();
    }

    public long getVersion() {
        return realmGet$version();
    }

    @Override
    public long realmGet$configId() {
        return this.configId;
    }

    @Override
    public String realmGet$resourceJson() {
        return this.resourceJson;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public long realmGet$version() {
        return this.version;
    }

    @Override
    public void realmSet$configId(long j) {
        this.configId = j;
    }

    @Override
    public void realmSet$resourceJson(String str) {
        this.resourceJson = str;
    }

    public void realmSet$type(String str) {
        this.type = str;
    }

    @Override
    public void realmSet$version(long j) {
        this.version = j;
    }

    public void setConfigId(long configId) {
        realmSet$configId(configId);
    }

    public void setResourceJson(String resourceJson) {
        realmSet$resourceJson(resourceJson);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setVersion(long version) {
        realmSet$version(version);
    }
}
