package com.selnevo.coachol;

import com.facebook.soloader.SoLoader;

/**
 * The host's side of the app's start under Robolectric (tests and the start harness): Fresco's
 * native loader has no library dir on the JVM, so it is put in test mode before the app starts.
 */
public class TestCoacholApplication extends CoacholApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
