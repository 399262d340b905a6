package com.c.a;

import android.app.Application;

/**
 * Stand-in for an unidentified outside log SDK that LogSdk starts (its real name is not known):
 * a singleton that keeps the application it was started with.
 */
public class a_2 {
    private static final a_2 instance = new a_2();
    private Application application;

    public static a_2 a() {
        return instance;
    }

    public void a(Application application) {
        this.application = application;
    }
}
