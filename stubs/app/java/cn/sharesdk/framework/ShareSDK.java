// Stand-in for ShareSDK's entry (ShareSDK is not served and no platform app can be reached here): hands out the platforms, keeps every share, and answers each with one outcome, an error (no platform app installed) unless a test sets another.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_COMPLETE = 2;

    /** One share: the platform's name and what was sent. */
    public static class Shared {
        public final String platform;
        public final Platform.ShareParams params;

        Shared(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final List<Shared> shares = Collections.synchronizedList(new ArrayList<Shared>());
    private static volatile int result = RESULT_ERROR;

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    static int shared(Platform platform, Platform.ShareParams params) {
        shares.add(new Shared(platform.getName(), params));
        return result;
    }

    // ---- the platforms' side, for tests ----

    /** How every later share ends: RESULT_ERROR, RESULT_CANCEL or RESULT_COMPLETE. */
    public static void setShareResult(int outcome) {
        result = outcome;
    }

    /** Every share so far, oldest first. */
    public static List<Shared> shares() {
        return shares;
    }
}
