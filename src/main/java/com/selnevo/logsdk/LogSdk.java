/*
 * Singleton that holds the context and EnvProvider used to build LogStatistics events; setup must
 * run before createEvent, which reads the user and device id from the provider and tags each event
 * with the network type. init and initTracker pass the application and tracker settings on, and
 * like setup they return the instance for chaining.
 */
package com.selnevo.logsdk;

import android.app.Application;
import android.content.Context;

import com.selnevo.logsdk.event.LogStatistics;
import com.selnevo.support.framework.net.NetworkUtils;

public class LogSdk {

  private static volatile LogSdk instance;
  private Context context;
  private EnvProvider envProvider;

  public static LogStatistics createEvent(String eventName) {
    LogStatistics statistics = new LogStatistics(getInstance().context, getInstance().envProvider.getUserId(),
        getInstance().envProvider.getDeviceId());
    statistics.setEvent(eventName);
    // Anything other than Wi-Fi is reported as "4G".
    statistics.put("net_env", NetworkUtils.isWifiConnected(getInstance().context) ? "wifi" : "4G");
    return statistics;
  }

  public static LogSdk getInstance() {
    if (instance == null) {
      synchronized (LogSdk.class) {
        if (instance == null) {
          instance = new LogSdk();
        }
      }
    }
    return instance;
  }

  public LogSdk init(Application application) {
    com.c.a.a_2.a().a(application);
    return instance;
  }

  public LogSdk setup(Context context, EnvProvider envProvider) {
    this.context = context;
    this.envProvider = envProvider;
    return instance;
  }

  /**
   * Uses the context stored by setup, so setup must come first.
   */
  public LogSdk initTracker(String channel, String logCategory) {
    com.i.a.b_2.a(
            new com.i.a.b_2.b_3(context,
                    channel,
                    logCategory));
    return instance;
  }

  public interface EnvProvider {

    String getUserId();

    String getDeviceId();
  }

}
