/*
 * Sends each statistics log as its own POST, wrapped with the app name, the device guid, the IMEI
 * and the server time from CommonManager. init stores the name and builds the service; until then
 * log returns without sending. The upload blocks until the server replies, and an I/O failure ends
 * it without a retry, so that event is lost.
 */
package com.selnevo.support.framework.statistics;

import com.google.gson.Gson;
import com.selnevo.support.framework.common.AppConfig;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.statistics.model.Logs;
import com.selnevo.support.framework.statistics.model.OneLog;

import java.io.IOException;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Uploads statistics logs to api-base, one Logs{topic, logs} per event. Events sent before init are
 * dropped.
 */
public class EventLogger {
    /**
     * Both are static and set by init; a second init replaces them.
     */
    private static String appName;
    private static LogService logService;

    public static void init(String name) {
        appName = name;
        // Development builds post to their own host.
        String host = AppConfig.developing ? "https://api-base-dev.example" : "https://api-base.example";
        logService = RetrofitFactory.getInstance().createDefaultBuilder().baseUrl(host).build().create(LogService.class);
    }

    /**
     * Runs on the caller's thread (StatisticsEvent senders use a pool thread).
     */
    static void log(String topic, Object log) {
        if (logService == null) {
            return;
        }
        CommonManager common = CommonManager.getInstance();
        OneLog oneLog = new OneLog();
        oneLog.setLeadppId(appName);
        oneLog.setGuid(common.getGuid());
        oneLog.setTimestamp(common.getCurrentServerTime());
        oneLog.setImei(common.getImei());
        // The log object is turned into a JSON string here, so it travels as text inside the outer
        // JSON body.
        oneLog.setLog(new Gson().toJson(log));
        Logs logs = new Logs();
        logs.setTopic(topic);
        // One entry per request: logs are not batched or queued.
        logs.setLogs(Collections.singletonList(oneLog));
        try {
            // The call runs synchronously, and its response is not read, whatever its code.
            logService.upload(logs).execute();
        } catch (IOException ignore) {
        }
    }

    interface LogService {
        @POST("log/upload.json")
        Call<ResponseData<Void>> upload(@Body Logs logs);
    }
}
