package com.selnevo.coachol.module.play;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the player: Wi-Fi or mobile data, media that Robolectric's MediaPlayer knows
 * (it decodes nothing: each URL gets a duration), the media players the app creates and finger
 * drags.
 */
public class PlayTestSupport {
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Records each media player the app makes; Wi-Fi or Robolectric's default, mobile data. */
    public static void setUp(boolean wifi) {
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        if (wifi) {
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
    }

    /** A playable URL of the given length in ms. */
    public static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** The URL the app's (one) media player holds now. */
    public static DataSource source() {
        return players.get(players.size() - 1).getDataSource();
    }

    /** Lets the clock run, e.g. for playback or animations. */
    public static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A tap; then the main looper runs, which lets Butter Knife's click debouncing (one click per
     * frame, for all views) take the next one.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A one-finger drag across the view by (dx, dy) in ten steps, then lift. */
    public static void drag(View view, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
