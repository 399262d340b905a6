/*
 * Drives the angle-tip screen under Robolectric: a route is resolved into an intent by
 * UploadTestSupport.open, the activity is built from it, and each step is checked by reading the
 * next activity started for a result and feeding an answer back with receiveResult. The first test
 * walks the whole chain from a tip choice through user info, the media chooser and the description
 * screen, then reopens the browser's route once tips are off. The second fills the upload queue
 * first, so the screen refuses to open.
 */
package com.selnevo.coachol.module.upload;

import stub.backend.AppSupport;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.selnevo.coachol.R;
import com.selnevo.coachol.module.me.ui.UserInfoActivity;
import com.selnevo.coacholupload.activity.EditVideoInfoActivity;
import com.selnevo.coacholupload.activity.MediaChooserActivity;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.framework.FrameworkApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendRule;

import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.upload.UploadTestSupport.open;
import static com.selnevo.coachol.module.upload.UploadTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/** Best-angle tips (coachol://upload/angle-tip): tips by instrument, then user info, a video, its description. */
@RunWith(RobolectricTestRunner.class)
public class AngleTipTest {
    /**
     * A BackendRule named "upload" wraps each test; its await helper is used below to wait for
     * changes the screen makes asynchronously.
     */
    @Rule
    public BackendRule rule = new BackendRule("upload");

    /**
     * A plain activity built fresh for each test; it serves only as the context the routes are
     * opened from.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        UploadTestSupport.start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Checks that the route resolves to AngleTipActivity, then returns the controller after setup,
     * so a caller can take the activity or just let its launch logic run.
     */
    private ActivityController<AngleTipActivity> openTips(String route) {
        Intent intent = open(caller, route, null);
        assertEquals(AngleTipActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AngleTipActivity.class, intent).setup();
    }

    @Test
    public void tipsThenUserInfoThenAVideoThenItsDescription() throws Exception {
        final AngleTipActivity tips = openTips("coachol://upload/angle-tip").get();
        final ViewPager pager = tips.findViewById(R.id.viewPager);
        // The pager's adapter is filled asynchronously, so the three pages must exist before the
        // cello choice can move to index 2.
        assertTrue(await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        click(tips.findViewById(R.id.cello_text));
        assertEquals(2, pager.getCurrentItem());

        // Turning tips off must store tipEnable as false; reading it with a default of true makes
        // a missing key fail the assertion.
        click(tips.findViewById(R.id.no_tip));
        assertFalse(tips.getSharedPreferences("key__!__", Context.MODE_PRIVATE).getBoolean("tipEnable", true));
        ShadowActivity.IntentForResult userInfo = started();
        assertEquals(UserInfoActivity.class.getName(), userInfo.intent.getComponent().getClassName());
        // User info must be asked for with this extra present and with request code 111.
        assertNotNull(userInfo.intent.getStringExtra("!_complete__"));
        assertEquals(111, userInfo.requestCode);

        // An OK answer from user info makes the tips screen open the media chooser with request
        // code 100.
        shadowOf(tips).receiveResult(userInfo.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult choose = started();
        assertEquals(MediaChooserActivity.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(100, choose.requestCode);

        // The chooser's result travels through FrameworkApplication's extra data, not the intent,
        // so the video is planted there before the result is delivered.
        Video chosen = new Video();
        FrameworkApplication.setExtraData(chosen);
        shadowOf(tips).receiveResult(choose.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult describe = started();
        assertEquals(EditVideoInfoActivity.class.getName(), describe.intent.getComponent().getClassName());
        assertEquals(122, describe.requestCode);
        // The same instance is still held after the description screen starts, so the video is
        // handed on unchanged.
        assertEquals(chosen, FrameworkApplication.getExtraData());

        shadowOf(tips).receiveResult(describe.intent, Activity.RESULT_OK, null);
        // A finished description closes the tips screen.
        assertTrue(tips.isFinishing());

        // tips off: the browser's route goes straight on to the user info
        openTips("coachol://angle-tip");
        // tipEnable is now false, so opening the route starts user info at once.
        assertEquals(UserInfoActivity.class.getName(), started().intent.getComponent().getClassName());
    }

    @Test
    public void withFiveVideosWaitingTheTipsDoNotOpen() throws Exception {
        // Five queued device videos are enough to make the screen refuse to open.
        for (int i = 0; i < 5; i++) {
            UploadQueue.getInstance().add(UploadTestSupport.deviceVideo("v" + i + ".mp4", 16, 20000));
        }
        AngleTipActivity tips = openTips("coachol://upload/angle-tip").get();
        // The screen finishes straight away and explains why with the upload_full toast.
        assertTrue(tips.isFinishing());
        assertEquals(tips.getString(R.string.upload_full), ShadowToast.getTextOfLatestToast());
    }
}
