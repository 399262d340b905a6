/*
 * Groups a list of OneLog entries under one topic string, exposed through plain getters and
 * setters that store and return the references as given.
 */
package com.selnevo.support.framework.statistics.model;

import java.util.List;

public class Logs {

    private String topic;
    private List<OneLog> logs;

    public List<OneLog> getLogs() {
        return logs;
    }

    public String getTopic() {
        return topic;
    }

    public void setLogs(List<OneLog> logs) {
        this.logs = logs;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
