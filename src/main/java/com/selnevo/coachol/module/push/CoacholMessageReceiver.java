/*
 * Handles MiPush callbacks and drives PushManager through a chain of command results. A successful
 * "register" result passes the first command argument to PushManager.setAlias, which calls
 * MiPushClient.setAlias. That call's "set-alias" result, when successful, triggers
 * resetSubscriptions. A successful "set-account" result reports the device to the push server
 * through registerPush. A clicked notification with content is parked in PushMessageHolder, and
 * SplashActivity is started with an extra marking where the launch came from.
 */
package com.selnevo.coachol.module.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnevo.coachol.module.index.ui.SplashActivity;
import com.selnevo.coachol.module.push.manager.PushManager;
import com.selnevo.coachol.module.push.manager.PushMessageHolder;
import com.selnevo.support.push.BasePushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class CoacholMessageReceiver extends BasePushReceiver {
  private static final String TAG = "CoacholMessageReceiver";
  /**
   * Intent extra key, paired with FROM_RECEIVER as its value, so the started activity can tell
   * that it was opened from a notification click.
   */
  public static final String COME_WHERE = "coming--";
  public static final String FROM_RECEIVER = "from---receiver";

  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    super.onReceiveRegisterResult(context, miPushCommandMessage);
    String cmd = miPushCommandMessage.getCommand();
    List<String> arguments = miPushCommandMessage.getCommandArguments();
    // Null when the command has no arguments. For "register", that null is still passed on to
    // setAlias.
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String log = "cmd: " + cmd + " | arg: " + cmdArg1 + " | result: " + miPushCommandMessage.getResultCode() + " | reason: " + miPushCommandMessage.getReason();
    Log.e(TAG, log);
    if ("register".equals(cmd)) {
      // A result code of 0 is the only case treated as success; on any other code the alias is
      // left unchanged.
      if (miPushCommandMessage.getResultCode() == 0L) {
        // 设置alias
        PushManager.getInstance().setAlias(cmdArg1);
      }
    }

  }

  @Override
  public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    super.onCommandResult(context, miPushCommandMessage);
    String cmd = miPushCommandMessage.getCommand();
    List<String> arguments = miPushCommandMessage.getCommandArguments();
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String log = "cmd: " + cmd + " | arg: " + cmdArg1 + " | result: " + miPushCommandMessage.getResultCode() + " | reason: " + miPushCommandMessage.getReason();
    Log.e(TAG, log);

    if ("set-account".equals(cmd)) {
      if (miPushCommandMessage.getResultCode() == 0L) {
        PushManager.getInstance().registerPush();
      }
    } else if ("set-alias".equals(cmd)) {
      if (miPushCommandMessage.getResultCode() == 0L) {
        PushManager.getInstance().resetSubscriptions();
      }
    }
  }

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    super.onReceivePassThroughMessage(context, miPushMessage);
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
    super.onNotificationMessageClicked(context, miPushMessage);
    Log.e(TAG, "Notification-Message-Clicked" + miPushMessage.toString());
    // Clicks whose content is null are only logged.
    if (miPushMessage.getContent() != null) {
      Intent intent = new Intent(context, SplashActivity.class);
      intent.putExtra(COME_WHERE, FROM_RECEIVER);
      // Stored before the activity starts, so the message is already available when SplashActivity
      // reads the holder.
      PushMessageHolder.getInstance().setMessage(miPushMessage);
      // A receiver context is not an Activity, and starting an activity from such a context
      // requires FLAG_ACTIVITY_NEW_TASK.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivities(new Intent[]{intent});
    }
  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    super.onNotificationMessageArrived(context, miPushMessage);
    Log.e(TAG, "Notification-Message-Arrived" + miPushMessage.toString());
  }
}
