/*
 * Drives the swipe player end to end under Robolectric. PlayQueue is filled either with full video
 * models or with ids the player fetches from the rule's backend, the activity is started with the
 * route's flag extras, and the shadow media players report what plays. Each test calls setUp and
 * registers media before opening, because the create listener must exist before the player makes
 * its media player, and a URL needs a known duration to be prepared. Time moves only when play
 * runs the main looper, so positions, completions and swipe animations happen only inside those
 * calls.
 */
package com.selnevo.coachol.module.play.newui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.selnevo.coachol.R;
import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.video.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;
import stub.backend.BackendRule;

import static com.selnevo.coachol.module.play.PlayTestSupport.click;
import static com.selnevo.coachol.module.play.PlayTestSupport.drag;
import static com.selnevo.coachol.module.play.PlayTestSupport.media;
import static com.selnevo.coachol.module.play.PlayTestSupport.play;
import static com.selnevo.coachol.module.play.PlayTestSupport.setUp;
import static com.selnevo.coachol.module.play.PlayTestSupport.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

@RunWith(RobolectricTestRunner.class)
public class SlidePlayActivityTest {
    /**
     * The rule's backend is used for its address, its recorded calls and, in one test, stopping it
     * so that loads fail.
     */
    @Rule
    public BackendRule rule = new BackendRule("play");

    private SlidePlayActivity activity;

    /**
     * Registers the model's play URL with a duration so the shadow player can prepare it; the host
     * is never contacted because the shadow decodes nothing.
     */
    private static VideoDisplayModel video(String id, int durationMs) {
        VideoDisplayModel video = new VideoDisplayModel();
        video.setDisplayId(id);
        video.setPlayUrl("http://cdn.example/" + id + ".mp4");
        media(video.getPlayUrl(), durationMs);
        return video;
    }

    /** The seeded videos' URLs on the stand-in, with lengths of 61, 122 and 183 s. */
    private void seededMedia() {
        for (int i = 1; i <= 3; i++) {
            // i * 61000 gives 61000, 122000 and 183000 ms, which the player shows as 01:01, 02:02
            // and 03:03.
            media(rule.backend().address() + "/video/v" + i + ".mp4", i * 61000);
        }
    }

    /**
     * Starts the screen with the extras its route puts (PlayUriHandler: default_horizontal and
     * default_scale for coachol://videoPlay?defaultHorizontal=1&defaultScale=1, default_replay
     * for coachol://web-play), each set to 1.
     */
    private ActivityController<SlidePlayActivity> open(String... flags) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidePlayActivity.class);
        // Each flag is put as the int 1, the same value the route gives.
        for (String flag : flags) {
            intent.putExtra(flag, 1);
        }
        // setup runs create, start and resume, so the player begins loading right away.
        ActivityController<SlidePlayActivity> controller = Robolectric.buildActivity(SlidePlayActivity.class, intent).setup();
        activity = controller.get();
        return controller;
    }

    private VideoView videoView() {
        return activity.findViewById(R.id.videoview);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View playerRoot() {
        // The current page is the first child of videoFrame, and drags are sent to it as a finger
        // on the video would be.
        return activity.videoFrame.getChildAt(0);
    }

    private boolean playing(String url) throws Exception {
        // Checking the source as well as isPlaying keeps a still-playing earlier video from
        // satisfying the wait during a swipe.
        return await(() -> videoView().isPlaying() && source().equals(DataSource.toDataSource(url)));
    }

    @Test
    public void queueOfLoadedVideosPlaysTheCurrentOneSwipesPausesAndCloses() throws Exception {
        setUp(true);
        List<VideoDisplayModel> videos = new ArrayList<>(Arrays.asList(video("a", 61000), video("b", 122000), video("c", 183000)));
        // Index 1 picks "b", whose 122000 ms shows as 02:02.
        PlayQueue.getInstance().setCurrentIndex(1);
        PlayQueue.getInstance().setVideos(videos);
        open();

        assertTrue(playing("http://cdn.example/b.mp4"));
        // Only one page view is in the frame while a video plays.
        assertEquals(1, activity.videoFrame.getChildCount());
        assertEquals("02:02", text(R.id.durationTime));
        // 3100 ms of clock shows as 00:03.
        play(3100);
        assertEquals("00:03", text(R.id.currentProcessTime));

        // a drag up by more than half a page goes on to the next video
        drag(playerRoot(), 0, -activity.mainLayoutHeight * 0.6f);
        // The extra 500 ms lets the page animation finish before the check.
        play(500);
        assertTrue(playing("http://cdn.example/c.mp4"));
        assertEquals("03:03", text(R.id.durationTime));

        // click idles the looper after each tap so that the per-frame debounce lets the next tap
        // through; three taps in a row rely on this.
        click(activity.findViewById(R.id.playButton));
        assertFalse(videoView().isPlaying());
        click(activity.findViewById(R.id.playButton));
        assertTrue(videoView().isPlaying());

        // close works while paused too
        click(activity.findViewById(R.id.playButton));
        click(activity.findViewById(R.id.close));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipesStopAtTheEndsOfTheQueueAndCompletionAdvances() throws Exception {
        setUp(true);
        // With 2 videos, index 5 falls back to index 0.
        PlayQueue.getInstance().setCurrentIndex(5); // beyond the queue: the first video
        PlayQueue.getInstance().setVideos(new ArrayList<>(Arrays.asList(video("a", 10000), video("b", 20000))));
        open();
        assertTrue(playing("http://cdn.example/a.mp4"));

        // Dragging down at the first video must snap back, leaving translationY at 0.
        drag(playerRoot(), 0, activity.mainLayoutHeight * 0.6f); // no previous video
        play(500);
        assertEquals(0f, activity.videoFrame.getTranslationY(), 0f);
        assertTrue(playing("http://cdn.example/a.mp4"));

        // 10000 ms is exactly a's length, so its completion moves the queue on.
        play(10000); // a ends: on to b
        assertTrue(playing("http://cdn.example/b.mp4"));

        drag(playerRoot(), 0, -activity.mainLayoutHeight * 0.6f); // no next video
        play(500);
        assertEquals(0f, activity.videoFrame.getTranslationY(), 0f);
        assertTrue(playing("http://cdn.example/b.mp4"));

        // 20000 ms is b's length; after the last video, b stays loaded and nothing else starts.
        play(20000); // the last one ends: playback stops there
        assertFalse(videoView().isPlaying());
        assertEquals(DataSource.toDataSource("http://cdn.example/b.mp4"), source());
    }

    @Test
    public void queueOfIdsIsLoadedFromTheServerAndPlayed() throws Exception {
        setUp(true);
        seededMedia();
        PlayQueue.getInstance().setCurrentIndex(0);
        // Index 0 is "v3", so playing v3.mp4 shows that the fetched models keep the queue's order.
        PlayQueue.getInstance().setVideoIds(new ArrayList<>(Arrays.asList("v3", "v1")));
        open();

        assertTrue(playing(rule.backend().address() + "/video/v3.mp4"));
        assertEquals("03:03", text(R.id.durationTime));
        // All ids go in one get_by_ids request, sent as a JSON array in queue order.
        assertEquals(1, getByIdsCalls());
        assertEquals("[\"v3\",\"v1\"]", call("base/video/get_by_ids.json").param("idsJson"));
    }

    @Test
    public void aFailedLoadShowsTheNetworkMessage() throws Exception {
        setUp(true);
        // With the backend stopped, the id fetch fails.
        rule.backend().stop();
        PlayQueue.getInstance().setCurrentIndex(0);
        PlayQueue.getInstance().setVideoIds(new ArrayList<>(Arrays.asList("v1")));
        open();

        // The expected text comes from NetworkUtils for a generic exception rather than being
        // fixed here.
        String message = NetworkUtils.getErrorMessage(new RuntimeException());
        assertTrue(await(() -> message.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(videoView().isPlaying());
    }

    @Test
    public void webPlaylistPlaysItsCurrentVideoOnRepeat() throws Exception {
        setUp(true);
        seededMedia();
        PlayQueue.getInstance().setCurrentIndex(1);
        PlayQueue.getInstance().setVideoIds(new ArrayList<>(Arrays.asList("v1", "v2", "v3")));
        // default_replay is the flag the web-play route sets.
        open("default_replay");

        String v2 = rule.backend().address() + "/video/v2.mp4";
        assertTrue(playing(v2));
        // One request loads all three ids.
        assertEquals(1, getByIdsCalls());
        // 122000 ms is v2's length; it must restart instead of moving on to v3.
        play(122000); // v2 ends and starts again instead of moving on
        assertTrue(playing(v2));
        assertEquals("02:02", text(R.id.durationTime));
    }

    @Test
    public void onMobileDataPlaybackWaitsForConsent() throws Exception {
        setUp(false); // Robolectric's default network: mobile data
        PlayQueue.getInstance().setCurrentIndex(0);
        PlayQueue.getInstance().setVideos(new ArrayList<>(Arrays.asList(video("a", 10000))));
        open();
        // After 100 ms the consent view, not playback, must be showing.
        play(100);

        assertEquals(View.VISIBLE, activity.wifiCheck.getVisibility());
        assertFalse(videoView().isPlaying());
        // Tapping the consent view is what starts playback.
        click(activity.wifiCheck);
        assertTrue(playing("http://cdn.example/a.mp4"));
    }

    @Test
    public void rotatingKeepsTheActivityAndThePlayback() throws Exception {
        setUp(true);
        PlayQueue.getInstance().setCurrentIndex(0);
        PlayQueue.getInstance().setVideos(new ArrayList<>(Arrays.asList(video("a", 60000))));
        // default_horizontal makes the player ask for sensor landscape.
        ActivityController<SlidePlayActivity> controller = open("default_horizontal", "default_scale");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(activity.player.isLandscape());
        assertTrue(playing("http://cdn.example/a.mp4"));
        play(2000);

        SlidePlayActivity before = activity;
        // assertSame shows the activity was not recreated, and a position of at least 2000 ms
        // shows playback went on.
        controller.configurationChange(orientation(Configuration.ORIENTATION_LANDSCAPE));
        assertSame(before, controller.get());
        assertTrue(videoView().isPlaying());
        assertTrue(videoView().getCurrentPosition() >= 2000);

        // the player follows the screen's orientation, and its button asks for the other one
        controller.configurationChange(orientation(Configuration.ORIENTATION_PORTRAIT));
        assertSame(before, controller.get());
        assertFalse(activity.player.isLandscape());
        // In portrait, the reverse button asks for landscape again without stopping playback.
        click(activity.findViewById(R.id.reverse));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(videoView().isPlaying());
    }

    private static Configuration orientation(int orientation) {
        // Copies the current configuration so that only the orientation changes.
        Configuration configuration = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        configuration.orientation = orientation;
        return configuration;
    }

    /**
     * Returns the first recorded call with this path; failing with the path named makes a missing
     * request easy to spot.
     */
    private Backend.Call call(String path) {
        for (Backend.Call call : rule.backend().calls()) {
            if (call.path.equals(path)) {
                return call;
            }
        }
        throw new AssertionError("no call of " + path);
    }

    /**
     * Counts the get_by_ids requests so that tests can assert the player fetched only once.
     */
    private int getByIdsCalls() {
        int n = 0;
        for (Backend.Call call : rule.backend().calls()) {
            if (call.path.equals("base/video/get_by_ids.json")) {
                n++;
            }
        }
        return n;
    }
}
