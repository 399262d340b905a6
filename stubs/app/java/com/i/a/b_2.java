package com.i.a;

import android.content.Context;

/**
 * Stand-in for an unidentified outside tracker SDK that LogSdk starts with a channel and a log
 * category (its real name is not known): it keeps the configuration it was started with.
 */
public class b_2 {
    private static b_3 config;

    public static void a(b_3 configuration) {
        config = configuration;
    }

    public static class b_3 {
        final Context context;
        final String channel;
        final String category;

        public b_3(Context context, String channel, String category) {
            this.context = context;
            this.channel = channel;
            this.category = category;
        }
    }
}
