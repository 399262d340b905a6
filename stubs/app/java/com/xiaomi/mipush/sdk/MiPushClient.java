// Stand-in for the MiPush SDK's client (the SDK is not served and its push service cannot be reached): keeps what the app asks of the service, and lets a test deliver the service's answers and notifications to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";

    // The service reaches the app through a broadcast to the receiver its manifest declares.
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "mipush_kind";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String KIND_COMMAND = "command";
    static final String KIND_ARRIVED = "arrived";
    static final String KIND_CLICKED = "clicked";

    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String[]> requests = new ArrayList<>();
    private static final Set<String> topics = new LinkedHashSet<>();
    private static String regId;
    private static String alias;
    private static String account;
    private static boolean enabled = true;
    private static int messageCount;

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        calls.add("registerPush " + appId + " " + appKey);
        // The service gives each app install one registration id for its app id and key.
        regId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + appId + "/" + appKey)
                .getBytes(StandardCharsets.UTF_8)).toString();
        requests.add(new String[]{COMMAND_REGISTER, regId});
    }

    public static synchronized void unregisterPush(Context context) {
        calls.add("unregisterPush");
        requests.clear();
        regId = null;
        alias = null;
        account = null;
        topics.clear();
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        calls.add("setAlias " + alias);
        MiPushClient.alias = alias;
        requests.add(new String[]{COMMAND_SET_ALIAS, alias});
    }

    public static synchronized void setUserAccount(Context context, String userAccount, String category) {
        calls.add("setUserAccount " + userAccount);
        account = userAccount;
        requests.add(new String[]{COMMAND_SET_ACCOUNT, userAccount});
    }

    public static synchronized void subscribe(Context context, String topic, String category) {
        calls.add("subscribe " + topic);
        topics.add(topic);
        requests.add(new String[]{COMMAND_SUBSCRIBE_TOPIC, topic});
    }

    public static synchronized void enablePush(Context context) {
        calls.add("enablePush");
        enabled = true;
    }

    public static synchronized void disablePush(Context context) {
        calls.add("disablePush");
        enabled = false;
    }

    // ---- the push service's side, for tests and the start harness ----

    /** Every call the app made, oldest first ("subscribe coachol", "enablePush"...). */
    public static List<String> calls() {
        return calls;
    }

    public static synchronized String regId() {
        return regId;
    }

    public static synchronized String alias() {
        return alias;
    }

    public static synchronized String account() {
        return account;
    }

    public static synchronized Set<String> topics() {
        return new LinkedHashSet<>(topics);
    }

    public static synchronized boolean enabled() {
        return enabled;
    }

    /** Forgets every call and all state, as for a fresh install. */
    public static synchronized void reset() {
        calls.clear();
        requests.clear();
        topics.clear();
        regId = alias = account = null;
        enabled = true;
    }

    /**
     * Answers the oldest unanswered request of this command: the service sends its result (0 = done,
     * anything else a failure with the reason) to the app's receiver. False when none is waiting.
     */
    public static boolean answer(Context context, String command, long resultCode, String reason) {
        String[] request = null;
        synchronized (MiPushClient.class) {
            for (String[] r : requests) {
                if (r[0].equals(command)) {
                    request = r;
                    break;
                }
            }
            if (request == null) {
                return false;
            }
            requests.remove(request);
            if (resultCode != 0 && COMMAND_REGISTER.equals(command)) {
                regId = null;
            }
        }
        List<String> arguments = new ArrayList<>();
        arguments.add(request[1]);
        deliver(context, KIND_COMMAND, new MiPushCommandMessage(command, arguments, resultCode, reason));
        return true;
    }

    /**
     * Pushes a notification to this install: it arrives only while the app is registered and push is
     * enabled. Returns the message shown, or null.
     */
    public static MiPushMessage notify(Context context, String title, String description, String content) {
        MiPushMessage message;
        synchronized (MiPushClient.class) {
            if (regId == null || !enabled) {
                return null;
            }
            message = new MiPushMessage("M" + (++messageCount), title, description, content);
        }
        deliver(context, KIND_ARRIVED, message);
        return message;
    }

    /** The user taps a notification that arrived. */
    public static void click(Context context, MiPushMessage message) {
        deliver(context, KIND_CLICKED, message);
    }

    private static void deliver(Context context, String kind, Serializable message) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
