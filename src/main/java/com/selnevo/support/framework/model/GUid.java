/*
 * Plain in-memory pair of a guid and a device id. It does not extend RealmObject, so it is never
 * stored by Realm itself.
 */
package com.selnevo.support.framework.model;

public class GUid {
    private String guid;
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getGuid() {
        return guid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
