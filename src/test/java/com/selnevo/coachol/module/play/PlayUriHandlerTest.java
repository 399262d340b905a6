/*
 * Checks that the play module's route handler, once registered with the framework application,
 * turns three link forms into activity starts. videoPlay opens the slide player with its query
 * flags as int extras. web-play fills the shared PlayQueue with the decoded JSON id list and start
 * index, then opens the player in replay mode. videoRecord opens the recorder. Each link goes
 * through the application's startActivity, whose boolean says whether a route took it, and the
 * started intent is read back from the calling activity's shadow.
 */
package com.selnevo.coachol.module.play;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.play.newui.SlidePlayActivity;
import com.selnevo.coachol.module.upload.VideoRecordActivity;
import com.selnevo.support.framework.FrameworkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's routes, opened the way the app opens them (SplashActivity registers the handler). */
@RunWith(RobolectricTestRunner.class)
public class PlayUriHandlerTest {

    @Test
    public void routesThePlayerTheWebPlaylistAndTheRecorder() {
        // The handler is registered here because the splash screen, which otherwise registers it,
        // is never started in this test.
        FrameworkApplication.registerRouter(new PlayUriHandler());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FrameworkApplication app = FrameworkApplication.get(caller);

        // The camel-case query flags must arrive as the snake-case int extras default_horizontal
        // and default_scale, and this route must not set default_replay.
        assertTrue(app.startActivity(caller, "coachol://videoPlay?defaultHorizontal=1&defaultScale=1", null));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SlidePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("default_horizontal", 0));
        assertEquals(1, intent.getIntExtra("default_scale", 0));
        assertFalse(intent.hasExtra("default_replay"));

        // The list is URI-encoded JSON, and index 2 points at "v3". Only ids are stored, so
        // getVideos stays empty and the player has to fetch the models itself.
        assertTrue(app.startActivity(caller, "coachol://web-play?videoIndex=2&videoList=" + Uri.encode("[\"v1\",\"v2\",\"v3\"]"), null));
        intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SlidePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("default_replay", 0));
        assertEquals(2, PlayQueue.getInstance().getCurrentIndex());
        assertEquals(Arrays.asList("v1", "v2", "v3"), PlayQueue.getInstance().getVideoIds());
        assertTrue(PlayQueue.getInstance().getVideos().isEmpty());
        // without a number to start at, the link opens nothing
        assertFalse(app.startActivity(caller, "coachol://web-play?videoList=" + Uri.encode("[\"v1\"]"), null));
        // The index is still 2, so the refused link left the queue as the earlier link set it.
        assertEquals(2, PlayQueue.getInstance().getCurrentIndex());

        assertTrue(app.startActivity(caller, "coachol://videoRecord", null));
        assertEquals(VideoRecordActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}
