/*
 * Starts the single-video player with a "videoid" extra and checks it against the rule's backend.
 * The player asks get.json for that displayId, plays the returned URL and shows its length. An
 * unknown id instead shows the server's message as a toast and plays nothing. setUp and media must
 * run before start, because the shadow player needs the URL's duration to prepare it.
 */
package com.selnevo.coachol.module.play.ui;

import android.content.Intent;
import android.widget.TextView;

import com.selnevo.coachol.R;
import com.selnevo.support.video.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stub.backend.BackendRule;

import static com.selnevo.coachol.module.play.PlayTestSupport.media;
import static com.selnevo.coachol.module.play.PlayTestSupport.setUp;
import static com.selnevo.coachol.module.play.PlayTestSupport.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

/** The single-video player: nothing routes to it, so it is started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    @Rule
    public BackendRule rule = new BackendRule("play");

    /**
     * setup runs through resume, so the load starts as soon as this returns.
     */
    private PlayActivity start(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("videoid", videoId);
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheVideoWithTheGivenId() throws Exception {
        setUp(true);
        String url = rule.backend().address() + "/video/v2.mp4";
        // 95000 ms shows as 01:35.
        media(url, 95000);
        final PlayActivity activity = start("v2");
        final VideoView videoView = activity.findViewById(R.id.videoview);

        assertTrue(await(() -> videoView.isPlaying() && source().equals(DataSource.toDataSource(url))));
        assertEquals("01:35", ((TextView) activity.findViewById(R.id.durationTime)).getText().toString());
        // The displayId of the first get.json call proves the extra's id is what was sent.
        assertEquals("v2", rule.backend().calls().stream()
                .filter(call -> call.path.equals("base/video/get.json")).findFirst().get().param("displayId"));
    }

    @Test
    public void anUnknownIdShowsTheServersMessage() throws Exception {
        setUp(true);
        final PlayActivity activity = start("nope");

        // The toast carries the server's text for the unknown id, not a local message.
        assertTrue(await(() -> "no such video".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(((VideoView) activity.findViewById(R.id.videoview)).isPlaying());
    }
}
