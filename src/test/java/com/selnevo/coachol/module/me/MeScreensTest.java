/*
 * Drives the Me tab fragment and the screens it reaches through real routes and clicks under
 * Robolectric: home-page choice, profile editing, avatar picking and cropping, system messages,
 * settings, feedback, the upgrade check, about us and the purchase record. Each test then checks
 * the views and also what the backend's collections and recorded calls hold. BackendRule loads the
 * "me" seed, and MeTestSupport.setUp registers the routers and logs in before each test. Data
 * loads finish asynchronously, so checks on loaded values go through await. Clicks whose effects
 * are posted to the main looper are followed by idle(). Some tests change seed records directly
 * before a screen loads them.
 */
package com.selnevo.coachol.module.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevo.coachol.R;
import com.selnevo.coachol.module.me.ui.AboutUsActivity;
import com.selnevo.coachol.module.me.ui.ChangeAvatarActivity;
import com.selnevo.coachol.module.me.ui.CropImageActivity;
import com.selnevo.coachol.module.me.ui.FeedBackActivity;
import com.selnevo.coachol.module.me.ui.MeFragment;
import com.selnevo.coachol.module.me.ui.MessageDetailActivity;
import com.selnevo.coachol.module.me.ui.SetHomePageActivity;
import com.selnevo.coachol.module.me.ui.SettingActivity;
import com.selnevo.coachol.module.me.ui.SystemMessageActivity;
import com.selnevo.coachol.module.me.ui.UserInfoActivity;
import com.selnevo.support.payui.ui.PayRecordActivity;
import com.selnevo.support.ui.base.BaseActivity;
import com.selnevo.webview.WebViewActivity;
import com.telrevel.account.AccountManager;
import com.telrevel.account.module.activity.ResetPasswordActivity;
import com.wx.wheelview.widget.WheelView;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.backend.AppSupport;
import stub.backend.Backend;
import stub.backend.BackendRule;

import static com.selnevo.coachol.module.me.MeTestSupport.dialog;
import static com.selnevo.coachol.module.me.MeTestSupport.lastCall;
import static com.selnevo.coachol.module.me.MeTestSupport.open;
import static com.selnevo.coachol.module.me.MeTestSupport.record;
import static com.selnevo.coachol.module.me.MeTestSupport.start;
import static com.selnevo.coachol.module.me.MeTestSupport.tapInDialog;
import static com.selnevo.coachol.module.me.MeTestSupport.titleButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * The Me tab and its screens, each reached the way the app reaches it, against the stand-in with
 * the "me" seed (user u1, Lena, logged in).
 */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    /**
     * JUnit requires the rule field to be public. "me" selects the seed that every record lookup
     * in this class reads from.
     */
    @Rule
    public BackendRule rule = new BackendRule("me");

    @Before
    public void setUp() throws Exception {
        // The routers are registered and the seed's first user is logged in before each test, so
        // every screen opens for a logged-in user.
        MeTestSupport.setUp();
    }

    private static void idle() {
        // Runs everything posted to the main looper, so a dialog, a started activity or a label
        // change caused by a click exists before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // The cast is unchecked, so the id must name a TextView or one of its subclasses.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View root, int id) {
        // performClick alone would leave work posted to the looper pending. Draining it here makes
        // each tap's effects visible to the next check.
        root.findViewById(id).performClick();
        idle();
    }

    private static View root(Activity activity) {
        // The decor view is used so that findViewById also reaches the title bar, not only the
        // content view.
        return activity.getWindow().getDecorView();
    }

    private MeFragment meTab(FragmentActivity host) throws Exception {
        MeFragment fragment = new MeFragment();
        // commitNow attaches the fragment synchronously, so getView returns its view on the next
        // line instead of null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View root = fragment.getView();
        // The home-page label showing "My reports" means the saved setting has loaded, so callers
        // start from a loaded tab.
        assertTrue(await(() -> text(root, R.id.current_home_page).equals("My reports")));
        return fragment;
    }

    @Test
    public void meTabShowsTheUserAndCountsAndSavesAnIdentity() throws Exception {
        // BaseActivity is built as a FragmentActivity to host the fragment through its support
        // fragment manager.
        FragmentActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final View root = meTab(host).getView();

        assertEquals("Lena", text(root, R.id.nickname));
        // The identity label and the message count fill in separately from the nickname, so they
        // are awaited while the nickname is read directly.
        assertTrue(await(() -> text(root, R.id.iden_text).equals("Child")));
        assertTrue(await(() -> text(root, R.id.sys_message_num).equals("1")));
        assertEquals(View.VISIBLE, root.findViewById(R.id.sys_message_num).getVisibility());
        assertEquals("1", text(root, R.id.report_num));

        tap(root, R.id.select_identify);
        ViewGroup items = (ViewGroup) dialog().findViewById(R.id.content);
        // The identity dialog offers four choices, and child 3 is the last one.
        assertEquals(4, items.getChildCount());
        items.getChildAt(3).performClick();
        assertEquals("Adult learner", text(root, R.id.iden_text));
        // Picking child 3 shows "Adult learner" at once and saves childType 4 once the request
        // lands, which is why only the record is awaited.
        assertTrue(await(() -> record(rule, "extendInfos", "userId", "u1").get("childType").getAsInt() == 4));
        // the rest of the profile is sent as it was
        assertEquals("fiddle", record(rule, "extendInfos", "userId", "u1").get("instrument").getAsString());

        tap(root, R.id.contact);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the suffix of the contact page URL is checked, so the host part can differ.
        assertTrue(web.getStringExtra("url").endsWith("/touch-us.html"));
        tap(root, R.id.my_coupons);
        // The coupons screen is not registered here. The route is seen only through the recorder
        // that MeTestSupport installs, which records it whether or not it opens.
        assertTrue(AppSupport.routed.contains("coachol://coupons/list"));
    }

    @Test
    public void homePageChoiceIsSavedAndShownOnTheMeTab() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final View root = meTab(host).getView();

        tap(root, R.id.my_home_page);
        // The intent is kept so its result can be handed back to the host later. Robolectric does
        // not pass results between activities on its own.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        final SetHomePageActivity screen = start(started.intent, SetHomePageActivity.class);
        // A choice is marked by its text colour, so the default marked entry is recognised by
        // comparing against color_default_classic.
        final int classic = RuntimeEnvironment.getApplication().getResources().getColor(R.color.color_default_classic);
        // the saved choice ("my-report") is marked
        assertTrue(await(() -> ((TextView) screen.findViewById(R.id.my_test_text)).getCurrentTextColor() == classic));

        // Tapping the "excellent" entry finishes the screen at once with RESULT_OK. The save to
        // userSettings happens in the background, hence the await below.
        tap(root(screen), R.id.excellent);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(await(() -> record(rule, "userSettings", "userId", "u1").get("value").getAsString().equals("excellent")));

        // The host's result is delivered by hand. The fragment then relabels the home page as
        // "Excellent works" without reloading.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Excellent works", text(root, R.id.current_home_page));
    }

    @Test
    public void profileEditsAreSaved() throws Exception {
        final UserInfoActivity screen = open("coachol://me/userinfo", UserInfoActivity.class);
        final View root = root(screen);
        // Profile fields fill in asynchronously. Waiting on the instrument label lets the other
        // labels be read directly.
        assertTrue(await(() -> text(root, R.id.instrument_text).equals("Violin")));
        assertEquals("Lena", text(root, R.id.nickname_text));
        assertEquals("Female", text(root, R.id.gender_text));
        assertEquals("Ningbo", text(root, R.id.selected_city));
        assertEquals("Child", text(root, R.id.iden_text));
        assertEquals("Yes", text(root, R.id.whether_grading_text));
        assertEquals("No", text(root, R.id.whether_company_text));

        // The nickname dialog's text field is filled, then item2 confirms it. The label is not
        // checked, only the saved record.
        tap(root, R.id.nickname);
        ((EditText) dialog().findViewById(R.id.editer)).setText("Lena K");
        tapInDialog(R.id.item2);
        // the area wheel opens on the user's city (Zhejiang, Ningbo); the province's first city is picked
        tap(root, R.id.city);
        // The area wheel dialog is built asynchronously, so both its showing state and its city
        // wheel are awaited.
        assertTrue(await(() -> dialog().isShowing() && dialog().findViewById(R.id.sub_wheelview) != null));
        WheelView cities = (WheelView) dialog().findViewById(R.id.sub_wheelview);
        // Position 1 is the user's city, Ningbo, in its province's list. setSelection(0) picks
        // that province's first city, which shows as "Hangzhou".
        assertEquals(1, cities.getCurrentPosition());
        cities.setSelection(0);
        tapInDialog(R.id.ok);
        assertEquals("Hangzhou", text(root, R.id.selected_city));
        tap(root, R.id.instrument);
        ((ViewGroup) dialog().findViewById(R.id.content)).getChildAt(2).performClick();
        assertEquals("Cello", text(root, R.id.instrument_text));

        // The title bar's right button saves everything, and the screen finishes once the saves
        // have gone through.
        titleButton(screen).performClick();
        assertTrue(await(screen::isFinishing));
        JsonObject user = record(rule, "users", "userId", "u1");
        assertEquals("Lena K", user.get("nickname").getAsString());
        // The chosen city's id is stored as areaId, so the record now holds "11" instead of the
        // seed's city.
        assertEquals("11", user.get("areaId").getAsString());
        assertEquals("cello", record(rule, "extendInfos", "userId", "u1").get("instrument").getAsString());
        // opened again, the screen shows the saved city
        final View again = root(open("coachol://me/userinfo", UserInfoActivity.class));
        assertEquals("Hangzhou", text(again, R.id.selected_city));
    }

    @Test
    public void savingAnUnchangedProfileSendsWhatWasLoaded() throws Exception {
        final UserInfoActivity screen = open("coachol://me/userinfo", UserInfoActivity.class);
        final View root = root(screen);
        assertTrue(await(() -> text(root, R.id.instrument_text).equals("Violin")));

        titleButton(screen).performClick();
        assertTrue(await(screen::isFinishing));
        Backend.Call info = lastCall(rule, "user/info_set.json");
        // An unchanged save sends the loaded values back: "Female" goes out as gender "2", and
        // birth is sent as it was loaded.
        assertEquals("2", info.param("gender"));
        assertEquals("946684800", info.param("birth"));
        // areaId is left out when the city was not changed, while choosing a city makes it "11" as
        // in the edit case.
        assertNull(info.param("areaId"));
        Backend.Call extend = lastCall(rule, "user/update_extend.json");
        // The instrument goes out as the stored code "fiddle", not the "Violin" label.
        assertEquals("fiddle", extend.param("instrument"));
        assertEquals("1420070400", extend.param("startTime"));
        assertEquals("1", extend.param("isExam"));
        assertEquals("2", extend.param("isPractice"));
        assertEquals("1", extend.param("childType"));
    }

    @Test
    public void aProfileWithoutGenderOrCityKeepsThemUnsetWhenSaved() throws Exception {
        // The record is changed before the screen opens. Removing gender and the area's children
        // leaves a user with no gender and only a province.
        JsonObject lena = record(rule, "users", "userId", "u1");
        lena.remove("gender");
        lena.getAsJsonObject("area").remove("children");
        // The login is repeated after editing the record, before the screen opens, so the screen
        // starts from the changed user.
        AppSupport.login("13800000001", "secret1");
        final UserInfoActivity screen = open("coachol://me/userinfo", UserInfoActivity.class);
        final View root = root(screen);
        assertTrue(await(() -> text(root, R.id.instrument_text).equals("Violin")));
        // A missing gender shows as an empty label, and an area without children shows only the
        // province, "Zhejiang".
        assertEquals("", text(root, R.id.gender_text));
        assertEquals("Zhejiang", text(root, R.id.selected_city));
        // the area wheel opens though no city was chosen yet
        tap(root, R.id.city);
        assertTrue(await(() -> dialog().isShowing() && dialog().findViewById(R.id.sub_wheelview) != null));

        titleButton(screen).performClick();
        assertTrue(await(screen::isFinishing));
        // With no gender loaded, the save leaves the gender parameter out rather than sending a
        // default.
        assertNull(lastCall(rule, "user/info_set.json").param("gender"));
    }

    @Test
    public void pickedPhotoIsCroppedSquareAndHandedToTheProfile() throws Exception {
        // A real 200x100 red PNG is written to the cache directory so the crop screen has an
        // actual file to decode and cut.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The media store now lists only this photo, so the picker's grid holds the camera cell
        // plus one photo.
        MediaPhotos.register(photo.getPath());

        UserInfoActivity profile = open("coachol://me/userinfo", UserInfoActivity.class);
        tap(root(profile), R.id.avatar);
        ShadowActivity.IntentForResult toPicker = shadowOf(profile).getNextStartedActivityForResult();
        // The profile's avatar tap asks the picker for cropping, so the picker hands the chosen
        // photo to the crop screen.
        assertTrue(toPicker.intent.getBooleanExtra("crop", false));
        ChangeAvatarActivity picker = start(toPicker.intent, ChangeAvatarActivity.class);

        GridView grid = (GridView) picker.findViewById(R.id.photo_grid);
        // the camera cell, then the photo
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the photo, because position 0 is the camera cell.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult toCrop = shadowOf(picker).getNextStartedActivityForResult();
        CropImageActivity crop = start(toCrop.intent, CropImageActivity.class);
        // The crop screen's title button confirms the crop and returns RESULT_OK with the cropped
        // file's URI as data.
        titleButton(crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        Bitmap square = BitmapFactory.decodeFile(cropped.getData().getPath());
        // The crop is square on the shorter side: 200x100 becomes 100x100.
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());

        // Results are passed back by hand at each level. The picker forwards the crop's URI
        // unchanged and finishes, and that result then goes to the profile.
        shadowOf(picker).receiveResult(toCrop.intent, Activity.RESULT_OK, cropped);
        assertTrue(picker.isFinishing());
        assertEquals(cropped.getData(), shadowOf(picker).getResultIntent().getData());
        shadowOf(profile).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // saving uploads the cropped file and sets it as the avatar
        titleButton(profile).performClick();
        // Only the presence of a request to avatar_set.json is checked, not its contents.
        assertTrue(await(() -> {
            for (Backend.Call call : rule.backend().calls()) {
                if (call.path.equals("user/avatar_set.json")) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void systemMessagesAreListedReadAndDeleted() throws Exception {
        SystemMessageActivity screen = open("coachol://me/systemmsg", SystemMessageActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The adapter is set only after the load, so its presence and a count of 2 are awaited
        // together.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // Opening the list marks message 2 as read in the backend, so its isNew field becomes 0.
        assertTrue(await(() -> record(rule, "messages", "id", "2").get("isNew").getAsInt() == 0));
        // The RecyclerView has no row views until it is measured and laid out. An exact 480x800
        // size gives getChildAt(0) a row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        assertEquals("A new violin course is online", text(first, R.id.content));

        // The row's click_view opens the detail screen with the message text.
        first.findViewById(R.id.click_view).performClick();
        MessageDetailActivity detail = start(shadowOf(screen).getNextStartedActivity(), MessageDetailActivity.class);
        View message = detail.findViewById(R.id.message_text);
        assertEquals("A new violin course is online", ((TextView) message).getText().toString());
        // A long press on the message shows a dialog, and its item1 deletes the message. The
        // detail then finishes and the record is gone.
        message.performLongClick();
        tapInDialog(R.id.item1);
        assertTrue(await(detail::isFinishing));
        assertNull(record(rule, "messages", "id", "2"));
    }

    @Test
    public void anEmptyMessageListIsHidden() throws Exception {
        rule.backend().collection("messages").clear();
        SystemMessageActivity screen = open("coachol://me/systemmsg", SystemMessageActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // With the messages collection cleared, the list is hidden as GONE rather than shown
        // empty.
        assertTrue(await(() -> list.getVisibility() == View.GONE));
    }

    @Test
    public void settingsSwitchPushClearTheCacheAndLogOut() throws Exception {
        // A "urls" settings record is added whose resources hold the about-us page URL. The
        // settings screen reads that URL for the about-us row.
        JsonObject urls = new JsonObject();
        urls.addProperty("configId", 3);
        urls.addProperty("type", "urls");
        urls.addProperty("version", 1);
        JsonObject pages = new JsonObject();
        pages.addProperty("aboutusUrl", "https://www.example/about.html");
        urls.add("resources", pages);
        rule.backend().collection("settings").add(urls);
        // 4096 bytes are written into the cache directory so the cache size starts above zero.
        java.nio.file.Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin").toPath(), new byte[4096]);

        final SettingActivity screen = open("coachol://me/setting", SettingActivity.class);
        final TextView cacheSize = (TextView) screen.findViewById(R.id.cachesize);
        // The cache size is shown as the hint, not the text, and it is computed asynchronously.
        assertTrue(await(() -> cacheSize.getHint() != null && !cacheSize.getHint().toString().startsWith("0")));
        tap(root(screen), R.id.clearcache);
        tapInDialog(R.id.confirm);
        // Confirming the clear resets the hint to "0 K" and deletes the cache file.
        assertEquals("0 K", cacheSize.getHint().toString());
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin").exists());

        tap(root(screen), R.id.about_us);
        // The about-us screen starts after an asynchronous fetch. peekNextStartedActivity waits
        // without consuming the intent, and getNextStartedActivity then reads its "url" extra.
        assertTrue(await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals("https://www.example/about.html", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        Switch push = (Switch) screen.findViewById(R.id.push_switch);
        // Push starts out enabled.
        assertTrue(push.isChecked());
        push.performClick();
        // The switch writes pushEnable to the "push-switch" preferences. Because the read defaults
        // to true, false proves the value was written.
        assertFalse(screen.getSharedPreferences("push-switch", 0).getBoolean("pushEnable", true));
        // The last recorded push client call is checked, so earlier calls made at startup do not
        // matter.
        assertEquals("disablePush", MiPushClient.calls().get(MiPushClient.calls().size() - 1));

        tap(root(screen), R.id.reset_pass);
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(root(screen), R.id.feed_back);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The home page is set to "excellent" first, so that the logout's reset to "help-test" can
        // be seen.
        record(rule, "userSettings", "userId", "u1").addProperty("value", "excellent");
        tap(root(screen), R.id.logout);
        assertTrue(await(screen::isFinishing));
        // Logging out finishes the screen with result code 222, ends the login, resets the
        // home-page setting and empties the tokens collection.
        assertEquals(222, shadowOf(screen).getResultCode());
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals("help-test", record(rule, "userSettings", "userId", "u1").get("value").getAsString());
        assertTrue(rule.backend().collection("tokens").isEmpty());
    }

    @Test
    public void feedBackSendsTheMessageAndTheContact() throws Exception {
        FeedBackActivity screen = open("coachol://me/feedback", FeedBackActivity.class);
        ((EditText) screen.findViewById(R.id.message)).setText("The player stutters");
        ((EditText) screen.findViewById(R.id.email)).setText("lena@example.com");
        titleButton(screen).performClick();
        assertTrue(await(screen::isFinishing));
        // The feedback record stores the message under "content" and the contact under
        // "contactInfo".
        JsonObject feedback = rule.backend().collection("feedbacks").get(0);
        assertEquals("The player stutters", feedback.get("content").getAsString());
        assertEquals("lena@example.com", feedback.get("contactInfo").getAsString());
    }

    @Test
    public void onlyANewerVersionIsOfferedAForcedUpdateCannotBeDismissedAnOptionalOneCan() throws Exception {
        // The upgrade check reads an "extendUpgrade" settings record whose resources give the
        // newest appVersion, a level and the package URL.
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("configId", 2);
        upgrade.addProperty("type", "extendUpgrade");
        upgrade.addProperty("version", 1);
        JsonObject model = new JsonObject();
        model.addProperty("appVersion", "1.0.3");
        model.addProperty("level", 2);
        model.addProperty("url", "https://www.example/app.apk");
        upgrade.add("resources", model);
        rule.backend().collection("settings").add(upgrade);

        // the app's own version (the manifest's 1.0.3) is already the newest
        SettingActivity screen = open("coachol://me/setting", SettingActivity.class);
        tap(root(screen), R.id.check);
        assertTrue(await(() -> screen.getString(R.string.already_new).equals(ShadowToast.getTextOfLatestToast())));
        // Either no dialog has been shown at all, or the latest one is not the update dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.update_) == null);

        // Raising the offered appVersion above the app's 1.0.3 makes the next check show the
        // update dialog. The record's version is also raised with each change.
        model.addProperty("appVersion", "1.0.4");
        upgrade.addProperty("version", 2);
        tap(root(screen), R.id.check);
        assertTrue(await(() -> dialog() != null && dialog().findViewById(R.id.update_) != null));
        // Level 2 is the forced case: the cancel button is disabled and the dialog cannot be
        // cancelled.
        assertFalse(dialog().findViewById(R.id.cancel__).isEnabled());
        assertFalse(shadowOf(dialog()).isCancelable());

        model.addProperty("level", 1);
        upgrade.addProperty("version", 3);
        // A forced dialog cannot be closed by the user, so it is dismissed directly before level 1
        // is checked.
        dialog().dismiss();
        tap(root(screen), R.id.check);
        // Level 1 is the optional case: the new dialog's cancel button is enabled, and tapping it
        // closes the dialog.
        assertTrue(await(() -> dialog().isShowing() && dialog().findViewById(R.id.cancel__) != null
                && dialog().findViewById(R.id.cancel__).isEnabled()));
        tapInDialog(R.id.cancel__);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aboutUsShowsTheAppAndItsVersion() {
        AboutUsActivity screen = open("coachol://me/aboutus", AboutUsActivity.class);
        // The version label is built from the app's own version, which here is 1.0.3.
        assertEquals("Version 1.0.3", text(root(screen), R.id.version));
        assertEquals("About us", text(root(screen), R.id.center_title));
    }

    @Test
    public void purchaseRecordListsTheUsersOrders() throws Exception {
        PayRecordActivity screen = open("coachol://me/purchase-record", PayRecordActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.main_recyclerview);
        // All three of the user's orders are listed.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 3));
        // The order request names the app through its payApp parameter, "coachol".
        assertEquals("coachol", lastCall(rule, "pay/amaze/order/userPayOrder.json").param("payApp"));
    }
}
