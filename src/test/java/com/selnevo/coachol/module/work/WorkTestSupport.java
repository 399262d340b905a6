package com.selnevo.coachol.module.work;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnevo.support.ui.base.BaseActivity;

import org.robolectric.Robolectric;

import java.util.List;

import stub.backend.AppSupport;
import stub.backend.Backend;

import static stub.backend.AppSupport.click;
import static stub.backend.AppSupport.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the works: the app's start (framework, the area's router), a login through the
 * app's AccountManager against the stand-in, a plain screen hosting a fragment, and list rows.
 */
public class WorkTestSupport {
    /**
     * The framework started (so the stand-in's hosts are trusted and signed) and the area's router,
     * as the app's splash registers it.
     */
    public static void start() throws Exception {
        // the player's and the user profile's routers are other areas': their routes are recorded
        AppSupport.start(new WorkUriRouter(), AppSupport.RECORDER);
    }

    /** Starts the app, then logs the phone's account in. */
    public static void login(String phone, String password) throws Exception {
        start();
        AppSupport.login(phone, password);
    }

    /** The fragment shown on a plain screen of the app. */
    public static <F extends Fragment> F host(F fragment) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }


    /** The screen the activity started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Adds works of the author at the end of the store (older than the seed's), ids from..from+count-1. */
    public static void addWorks(Backend backend, long authorId, long from, int count) {
        List<JsonObject> statuses = backend.collection("statuses");
        for (long id = from; id < from + count; id++) {
            JsonObject basic = new JsonObject();
            basic.addProperty("displayId", id);
            basic.addProperty("userId", authorId);
            basic.addProperty("message", "Practice " + id);
            basic.addProperty("time", 1600000000 + id);
            basic.addProperty("visible", 3);
            JsonObject video = new JsonObject();
            video.addProperty("displayId", "v" + id);
            video.addProperty("path", "https://video.example/v" + id + ".mp4");
            video.addProperty("duration", 60);
            basic.add("video", video);
            JsonObject status = new JsonObject();
            status.addProperty("type", 0);
            status.addProperty("userId", authorId);
            status.add("basicStatus", basic);
            statuses.add(status);
        }
    }
}
