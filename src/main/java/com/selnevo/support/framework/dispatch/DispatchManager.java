/*
 * A lazily created singleton that records, when init runs, whether the network was available and
 * which Handler to use. The enabled flag is a snapshot from that moment; nothing in this class
 * updates it later.
 */
package com.selnevo.support.framework.dispatch;

import android.content.Context;
import android.os.Handler;

import com.selnevo.support.framework.net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class DispatchManager {
    private volatile static DispatchManager instance = null;
    private Handler handler;
    private boolean enabled;
    private List<Object> pending = new ArrayList<>();

    private DispatchManager() {
    }

    public static DispatchManager getInstance() {
        if (instance == null) {
            synchronized (DispatchManager.class) {
                if (instance == null) {
                    instance = new DispatchManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, Handler handler) {
        enabled = NetworkUtils.isNetworkAvailable(context);
        this.handler = handler;
    }
}
