/*
 * Realm row for one remote setting. The migration makes type the primary key, so each type holds
 * at most one row. configId and version are longs, and resourceJson keeps the raw JSON that
 * RemoteResources parses into a tree.
 */
package com.selnevo.support.framework.model;

import io.realm.RealmObject;

/**
 * 远程设置
 *
 * type：设置类型
 * resourceJson：资源的 json 字符串
 */
public class RemoteSetting extends RealmObject {

    private long configId;
    private String type;
    private long version;
    private String resourceJson;

    public long getConfigId() {
        return this.configId;
    }

    public String getResourceJson() {
        return this.resourceJson;
    }

    public String getType() {
        return this.type;
    }

    public long getVersion() {
        return this.version;
    }

    public void setConfigId(long configId) {
        this.configId = configId;
    }

    public void setResourceJson(String resourceJson) {
        this.resourceJson = resourceJson;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
