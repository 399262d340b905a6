/*
 * Lazily created singleton that holds the last clicked MiPush message, so the receiver can pass it
 * to the activity it starts. setMessage replaces any earlier message; nothing here clears it.
 */
package com.selnevo.coachol.module.push.manager;

import com.xiaomi.mipush.sdk.MiPushMessage;

public class PushMessageHolder {
  private static volatile PushMessageHolder instance;
  private MiPushMessage message;

  public static PushMessageHolder getInstance() {
    if (instance == null) {
      synchronized (PushMessageHolder.class) {
        if (instance == null) {
          instance = new PushMessageHolder();
        }
      }
    }
    return instance;
  }

  public MiPushMessage getMessage() {
    return message;
  }

  public void setMessage(MiPushMessage message) {
    this.message = message;
  }
}
