package com.selnevo.support.framework.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event: who (user, device), what (event, action) and its params. send hands it to
 * EventLogger as a JSON log line under a topic.
 */
public class StatisticsEvent {
    private final String userId;
    private final String deviceId;
    private String event;
    private String action;
    private final Map<String, String> params = new LinkedHashMap<>();

    public StatisticsEvent(String userId, String deviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
    }

    public StatisticsEvent setEvent(String event) {
        this.event = event;
        return this;
    }

    public StatisticsEvent setAction(String action) {
        this.action = action;
        return this;
    }

    public StatisticsEvent addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public StatisticsEvent put(String key, String value) {
        return addParam(key, value);
    }

    public void send(String topic) {
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("event", event);
        log.put("action", action);
        log.put("userId", userId);
        log.put("deviceId", deviceId);
        log.put("params", params);
        EventLogger.log(topic, log);
    }
}
