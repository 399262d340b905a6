/*
 * In-memory form of a RemoteSetting, with the stored JSON string parsed into a Gson JsonElement
 * tree. toRemoteSetting converts it back by serializing the tree with the Gson instance it is
 * given.
 */
package com.selnevo.support.framework.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class RemoteResources {
    private long configId;
    private String type;
    private long version;
    private JsonElement resources;

    public RemoteResources(RemoteSetting setting) {
        this.configId = setting.getConfigId();
        this.type = setting.getType();
        this.version = setting.getVersion();
        // A null resourceJson gives null resources. Malformed JSON makes the parser throw out of
        // the constructor.
        resources = setting.getResourceJson() == null ? null : new JsonParser().parse(setting.getResourceJson());
    }

    public long getConfigId() {
        return configId;
    }

    public JsonElement getResources() {
        return resources;
    }

    public String getType() {
        return type;
    }

    public long getVersion() {
        return version;
    }

    public void setConfigId(long configId) {
        this.configId = configId;
    }

    public void setResources(JsonElement resources) {
        this.resources = resources;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Returns a new RemoteSetting not yet managed by any Realm. resourceJson stays null when
     * resources is null, so a missing payload survives the round trip unchanged.
     */
    public RemoteSetting toRemoteSetting(Gson jsonHelper) {
        RemoteSetting remoteSetting = new RemoteSetting();
        remoteSetting.setConfigId(configId);
        remoteSetting.setType(type);
        remoteSetting.setVersion(version);
        if (resources != null) {
            remoteSetting.setResourceJson(jsonHelper.toJson(resources));
        }
        return remoteSetting;
    }
}
