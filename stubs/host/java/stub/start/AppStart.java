package stub.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevo.support.framework.FrameworkApplication;
import com.telrevel.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import stub.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start harness (not a test: run it by name, see README "Start"). It starts the backend stand-in
 * with stubs/host/start-seed.json (-Dseed=FILE for another), then the app the way Android does: the
 * manifest's Application, then its launcher activity, answering the permissions it asks for as a user
 * who allows them, running the main looper and starting each activity the app starts. It prints each
 * screen it reaches: its class, title and visible views with their texts. -Daccount=PHONE first signs
 * in with that account of the seed through the app's AccountManager; -Droute=URI opens that route
 * through FrameworkApplication.startActivity once the app is up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** An app that starts nothing new for this long (and calls no server) has settled. */
    private static final long QUIET_MS = 4000;
    /** No start takes longer than this. */
    private static final long LIMIT_MS = 60000;

    private Backend backend;
    private Application app;
    private ActivityController<? extends Activity> current;
    private ShadowActivity.PermissionsRequest answered;
    private Dialog printedDialog;

    @Test
    public void start() throws Exception {
        backend = Backend.start(new InputStreamReader(
                new FileInputStream(System.getProperty("seed", "stubs/host/start-seed.json")), StandardCharsets.UTF_8));
        System.setProperty(Backend.PROPERTY, backend.address());
        try {
            app = RuntimeEnvironment.getApplication();
            JvmImages.install(app);
            String account = System.getProperty("account");
            if (account != null && !account.isEmpty()) {
                signIn(account);
            }
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            follow(launch);
            String route = System.getProperty("route");
            if (route != null && !route.isEmpty()) {
                Activity screen = current.get();
                System.out.println("route " + route + ": " + FrameworkApplication.get(screen).startActivity(screen, route, null));
                follow(null);
            }
            printScreen(current.get());
        } finally {
            System.clearProperty(Backend.PROPERTY);
            backend.stop();
        }
    }

    /** Signs in with the seed's password for this phone, as the login screen does. */
    private void signIn(String phone) throws Exception {
        JsonObject record = backend.find("accounts", "phone", phone);
        if (record == null) {
            throw new IllegalArgumentException("no account " + phone + " in the seed's \"accounts\"");
        }
        final String[] result = {null};
        AccountManager.getInstance().loginWithPhone(phone, record.get("password").getAsString(), new AccountManager.Callback() {
            @Override
            public void success() {
                result[0] = "signed in";
            }

            @Override
            public void error(int code, String message) {
                result[0] = "sign-in failed: " + code + " " + message;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            step();
        }
        System.out.println("account " + phone + ": " + result[0]);
    }

    /**
     * Starts the given intent (or waits for the app to start one), then keeps starting what the app
     * starts and answering what it asks, until the app has settled: the launcher has moved on and
     * nothing new came for a few seconds.
     */
    private void follow(Intent intent) throws Exception {
        long start = System.currentTimeMillis();
        long quietUntil = start + QUIET_MS;
        int calls = backend.calls().size();
        Deque<Intent> pending = new ArrayDeque<>();
        if (intent != null) {
            pending.add(intent);
        }
        while (System.currentTimeMillis() < start + LIMIT_MS) {
            takeStarted(pending);
            Intent next = pending.poll();
            if (next != null && next.getComponent() != null) {
                open(next);
                quietUntil = System.currentTimeMillis() + QUIET_MS;
            }
            answerPermissions();
            step();
            if (backend.calls().size() != calls) {
                calls = backend.calls().size();
                quietUntil = Math.max(quietUntil, System.currentTimeMillis() + QUIET_MS / 2);
            }
            takeStarted(pending);
            boolean launcherRunning = current != null && isLauncher(current.get()) && !current.get().isFinishing();
            if (!launcherRunning && pending.isEmpty() && System.currentTimeMillis() > quietUntil) {
                return;
            }
        }
    }

    /** Adds the activities the app started since, in the order it started them. */
    private void takeStarted(Deque<Intent> pending) {
        Deque<Intent> inOrder = new ArrayDeque<>();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            inOrder.push(started);
        }
        pending.addAll(inOrder);
    }

    /** The activity before is left (printed and paused; stopped and destroyed if it finished). */
    private void open(Intent intent) throws Exception {
        if (current != null) {
            printScreen(current.get());
            current.pause();
            if (current.get().isFinishing()) {
                current.stop().destroy();
            }
        }
        System.out.println("-> " + intent.getComponent().getClassName() + (intent.getData() == null ? "" : " " + intent.getData()));
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * A permission request is allowed as a user allows it: the screen pauses under the system's
     * dialog, whose answer comes back as Android hands it back, before the screen resumes.
     */
    private void answerPermissions() {
        if (current == null) {
            return;
        }
        Activity activity = current.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        while (dialog != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.intent.getAction())) {
            dialog = shadowOf(activity).getNextStartedActivityForResult();
        }
        if (dialog == null) {
            return;
        }
        System.out.println("   asks for " + Arrays.toString(request.requestedPermissions) + ": allowed");
        current.pause();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        current.resume();
    }

    private boolean isLauncher(Activity activity) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch != null && launch.getComponent().getClassName().equals(activity.getClass().getName());
    }

    /** Runs the main looper for as long as real time passes, so that its clock keeps pace. */
    private static void step() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void printScreen(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
        print(screen.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != printedDialog && dialog.isShowing()) {
            printedDialog = dialog;
            System.out.println("   dialog:");
            print(dialog.getWindow().getDecorView(), "     ");
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
