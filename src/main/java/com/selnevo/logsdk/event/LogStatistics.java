/*
 * A StatisticsEvent that keeps its own copy of what it is given and sends off the caller's thread.
 * setAction stores the action as pageName, and addParam records each pair in a local map, before
 * both delegate to the parent. send hands the parent's send to ThreadPools instead of running it
 * inline.
 */
package com.selnevo.logsdk.event;

import android.content.Context;

import com.selnevo.support.framework.statistics.StatisticsEvent;
import com.selnevo.support.framework.thread.ThreadPools;

import java.util.HashMap;
import java.util.Map;

public class LogStatistics extends StatisticsEvent {

    /**
     * Holds the context for its own use; the user and device ids go to StatisticsEvent.
     */
    public LogStatistics(Context context, String userId, String deviceId) {
        super(userId, deviceId);
        this.context = context;
    }

    /**
     * Starts at -1 and nothing shown here changes it.
     */
    private int state = -1;

    private String pageName;

    private Map<String, String> params2;

    @Override
    public StatisticsEvent setAction(String action) {
        // pageName holds the last action given; the returned object is whatever the parent
        // returns, so chained calls continue on that.
        this.pageName = action;
        return super.setAction(action);
    }

    private Context context;

    @Override
    public StatisticsEvent addParam(String key, String v) {
        // The map is created on the first addParam; a repeated key overwrites the earlier value
        // here and is still passed on to the parent.
        if (params2 == null) {
            params2 = new HashMap<>();
        }
        params2.put(key, v);
        return super.addParam(key, v);
    }

    @Override
    public void send(final String topic) {
        ThreadPools.execute(new Runnable() {
            @Override public void run() {
                // The qualified LogStatistics.super is required: inside the anonymous Runnable a
                // plain super would refer to Runnable's superclass, not StatisticsEvent, and
                // calling this.send would recurse back into this override.
                LogStatistics.super.send(topic);
            }
        });
    }
}
