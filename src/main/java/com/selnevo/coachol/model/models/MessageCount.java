/*
 * Holds two counters, one for reports and one for system messages, with getters and setters and no
 * other logic.
 */
package com.selnevo.coachol.model.models;

public class MessageCount {

    /**
     * Both counts are boxed Integers, so they read as null until set rather than 0.
     */
    private Integer reportCount;
    private Integer sysMsgCount;

    public MessageCount() {
    }

    public Integer getReportCount() {
        return reportCount;
    }

    public Integer getSysMsgCount() {
        return sysMsgCount;
    }

    public void setReportCount(Integer reportCount) {
        this.reportCount = reportCount;
    }

    public void setSysMsgCount(Integer sysMsgCount) {
        this.sysMsgCount = sysMsgCount;
    }
}
