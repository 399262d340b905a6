package com.selnevo.support.framework.model;

import com.google.a.f;
import com.google.a.l;
import com.google.a.q;

public class RemoteResources {
    private long configId;
    private String type;
    private long version;
    private l resources;

    /**
     * Copies id, type and version from the stored setting; resources is built from its
     * resourceJson.
     */
    public RemoteResources(RemoteSetting setting) {
        this.configId = setting.getConfigId();
        this.type = setting.getType();
        this.version = setting.getVersion();
        resources = new q().a(setting.getResourceJson());
    }

    public long getConfigId() {
        return configId;
    }

    public l getResources() {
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

    public void setResources(l resources) {
        this.resources = resources;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public RemoteSetting toRemoteSetting(f jsonHelper) {
        RemoteSetting remoteSetting = new RemoteSetting();
        remoteSetting.setConfigId(configId);
        remoteSetting.setType(type);
        remoteSetting.setVersion(version);
        // With no resources, resourceJson stays null on the new setting.
        if (resources != null) {
            remoteSetting.setResourceJson(jsonHelper.a(resources));
        }
        return remoteSetting;
    }
}
