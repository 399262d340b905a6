package com.selnevo.coachol;

import com.facebook.soloader.SoLoader;

/**
 * The host's side of the app's start under Robolectric (tests and the start harness): Fresco's
 * native loader has no library dir on the JVM, so it is put in test mode before the app starts;
 * and Retrofit, which tells Android by the VM's name, is told it runs on Android, so that its
 * callbacks come on the main thread as they do on a device.
 */
public class TestCoacholApplication extends CoacholApplication {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
