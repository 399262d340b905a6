/*
 * A log entry built from an OriginLogData. The constructor copies that origin's meta and detail,
 * fills id and type from it, and sets the ratio to LogConfig.minPercent. Timestamp stays 0 until
 * setTimestamp is called.
 */
package com.selnevo.logsdk.event;

import com.selnevo.logsdk.LogConfig;

public class LogRecord {

    private String id;

    private String type;

    private float ratio;

    private String meta;

    private long timestamp;

    private Object detail;

    public LogRecord() {
    }

    /**
     * origin must be non-null. It is read through copyFrom before the ratio is set, so a later
     * setRatio call still overrides the config default.
     */
    public LogRecord(OriginLogData origin) {
        copyFrom(origin);
        setRatio(LogConfig.minPercent);
    }

    public String getId() {
        return id;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * detail is assigned by reference, so this record and origin share the same detail object
     * afterwards.
     */
    public void copyFrom(OriginLogData origin) {
        setType(origin.getId());
        setId(origin.getType());
        setMeta(origin.getMeta());
        setDetail(origin.getDetail());
    }

    public void setDetail(Object detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getRatio() {
        return ratio;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Object getDetail() {
        return detail;
    }

    public String getMeta() {
        return meta;
    }
}
