/*
 * Process-wide singleton that manages MiPush registration, alias and topic subscriptions, and
 * reports the device's push identity to a push server through PushInitService. alias, deviceId and
 * userId are filled by separate calls (setAlias, refreshDeviceId, registerUser) and are read
 * together in registerWithCallback. Any of them not yet set is sent as null. setContext must run
 * before initialize, setAlias or resetSubscriptions, because those methods use the stored context.
 */
package com.selnevo.coachol.module.push.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telrevel.account.AccountManager;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.service.PushInitService;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;
import com.selnevo.support.framework.thread.ThreadPools;

import retrofit2.Retrofit;

public class PushManager {

  /**
   * Volatile, so the double-checked locking in getInstance never publishes a partly built
   * instance.
   */
  private static volatile PushManager instance;
  private PushInitService pushService;
  private Context context;
  private String deviceId;
  private String alias;

  private final String pushType = "MIPUSH";
  private final String platform = "ANDROID";
  private String userId;
  private String env;
  private final String appName = "coachol";
  /**
   * Written by initialize on the caller's thread, and read and reset inside the background work of
   * resetSubscriptions.
   */
  private boolean skipInitialPush = true;

  /**
   * The Retrofit client and the sign key for the push host are set up once, when the singleton is
   * first created.
   */
  private PushManager() {
    final Retrofit retrofit = RetrofitFactory.getInstance().createDefaultBuilder()
        .baseUrl("https://api-push.example").build();
    SignInterceptor.getInstance().putSignKey("api-push.example", "push");
    pushService = retrofit.create(PushInitService.class);
  }

  public static PushManager getInstance() {
    if (instance == null) {
      synchronized (PushManager.class) {
        if (instance == null) {
          instance = new PushManager();
        }
      }
    }
    return instance;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public void registerMiPush(Context context, String appId, String appKey) {
    com.xiaomi.mipush.sdk.MiPushClient.registerPush(context, appId, appKey);
  }

  /**
   * setUserAccount reports back as a "set-account" command, and on success the receiver calls
   * registerPush.
   */
  public void setMiPushAlias(Context context, String newAlias, String category) {
    com.xiaomi.mipush.sdk.MiPushClient.setUserAccount(context, newAlias, null);
  }

  /**
   * The alias stored here is what gets reported to the server, while the alias given to MiPush is
   * the guid set in refreshDeviceId.
   */
  public void setAlias(String newAlias) {
    this.alias = newAlias;
    // 刷新deviceId
    refreshDeviceId();
  }

  private void refreshDeviceId() {
    com.xiaomi.mipush.sdk.MiPushClient.setAlias(context, CommonManager.getInstance().getGuid(), null);
    // deviceId is the same guid that was just handed to MiPushClient.setAlias.
    deviceId = CommonManager.getInstance().getGuid();
  }

  public void initialize() {
    com.xiaomi.mipush.sdk.MiPushClient.unregisterPush(context);
    com.xiaomi.mipush.sdk.MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    // Set before the reset is scheduled, so that this reset reads false: it skips registerPush
    // once and sets the flag back to true, so later resets register again.
    skipInitialPush = false;
    resetSubscriptions();
  }

  public void registerUser(Context context) {
    // Kept in userId and sent as customerId by every later registerPush call.
    userId = AccountManager.getInstance().currentUser(User.class).getUserId();
    setMiPushAlias(context, userId, null);
  }

  /**
   * Subscribes to four topics on a cached thread pool, then switches push on or off on the main
   * thread in onPostExecute.
   */
  public void resetSubscriptions() {
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        com.xiaomi.mipush.sdk.MiPushClient.subscribe(context, "coachol", null);
        com.xiaomi.mipush.sdk.MiPushClient.subscribe(context, "ANDROID", null);
        com.xiaomi.mipush.sdk.MiPushClient.subscribe(context, "vendor", null);

        String strVersion = "1.0.3";
        // Example: "1.0.3" becomes "1_0_3", so the topic subscribed is "coachol_1_0_3".
        strVersion = strVersion.replace(".", "_");
        com.xiaomi.mipush.sdk.MiPushClient.subscribe(context, "coachol_" + strVersion, null);

        if (skipInitialPush) {
          registerPush();
        } else {
          skipInitialPush = true;
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        SharedPreferences sp = context.getSharedPreferences("push-switch", Context.MODE_PRIVATE);
        // Push stays enabled unless the "push-switch" preferences hold pushEnable set to false.
        if (sp.getBoolean("pushEnable", true)) {
          com.xiaomi.mipush.sdk.MiPushClient.enablePush(context);
        } else {
          com.xiaomi.mipush.sdk.MiPushClient.disablePush(context);
        }
      }
    }.executeOnExecutor(ThreadPools.getCachedExecutor());
  }

  /**
   * Success data is ignored; a failure shows its message as a short toast on the stored context.
   */
  public void registerPush() {
    registerWithCallback(new NetworkUtils.DataListener() {
      @Override
      public void onReceiveData(Object data) {
      }

      @Override
      public void onFailure(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
      }
    });

  }

  private void registerWithCallback(final NetworkUtils.DataListener listener) {

    env = "prod";
    // The topic list sent to the server names only the three fixed topics, not the versioned one.
    String aliases = "['coachol','ANDROID','vendor']";
    sendPushInfo(pushType, appName, env, platform, alias, deviceId, userId, aliases, new NetworkUtils.DataCallback(listener));
  }

  private void sendPushInfo(String pushType, String appId, String env, String platform, String alias, String deviceId, String customerId, String aliases, NetworkUtils.DataCallback dataCallback) {
    // enqueue sends the request asynchronously, and the result reaches the listener through the
    // DataCallback.
    pushService.setPushInfo(pushType, appId, env, platform, alias, deviceId, customerId, aliases).enqueue(dataCallback);
  }
}
