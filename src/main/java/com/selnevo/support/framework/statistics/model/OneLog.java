/*
 * Holds one log record, made of a leapp id, guid, int timestamp, imei and log text, as a
 * Gson-mapped bean with no validation.
 */
package com.selnevo.support.framework.statistics.model;

import com.google.gson.annotations.SerializedName;

public class OneLog {

    /**
     * Gson reads and writes this field under the JSON key leapp_id rather than its Java name, so
     * renaming the field leaves the wire format unchanged.
     */
    @SerializedName("leapp_id")
    private String leadppId;
    private String guid;
    /**
     * Held as a 32-bit int, so it can carry values only up to 2147483647.
     */
    private int timestamp;
    private String imei;
    private String log;

    public String getGuid() {
        return guid;
    }

    public String getImei() {
        return imei;
    }

    public String getLeadppId() {
        return leadppId;
    }

    public String getLog() {
        return log;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLeadppId(String leadppId) {
        this.leadppId = leadppId;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
