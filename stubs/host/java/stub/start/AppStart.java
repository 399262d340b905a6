package stub.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevo.support.framework.FrameworkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stub.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start harness (not a test: run it by name, see README). It starts the backend stand-in with
 * stubs/host/start-seed.json, then the app the way Android does: the manifest's Application, then its
 * launcher activity, following the activities the app starts; with -Droute=URI it then opens that
 * route. It prints what the last screen shows: its visible texts and view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(new InputStreamReader(
                new FileInputStream(System.getProperty("seed", "stubs/host/start-seed.json")), StandardCharsets.UTF_8));
        System.setProperty(Backend.PROPERTY, backend.address());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = follow(app, launch);
            String route = System.getProperty("route");
            if (route != null && !route.isEmpty()) {
                System.out.println("route " + route + ": " + FrameworkApplication.get(screen).startActivity(screen, route, null));
                screen = follow(app, null);
            }
            System.out.println("== " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
            print(screen.getWindow().getDecorView(), "");
        } finally {
            System.clearProperty(Backend.PROPERTY);
            backend.stop();
        }
    }

    /**
     * Starts the given intent (or the next one the app started), then keeps starting what the app
     * starts, for as long as something new comes within a few seconds; returns the last screen.
     */
    private Activity follow(Application app, Intent intent) throws Exception {
        Activity screen = null;
        long quietUntil = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < quietUntil) {
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() != null) {
                System.out.println("-> " + intent.getComponent().getClassName() + " " + (intent.getData() == null ? "" : intent.getData()));
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                quietUntil = System.currentTimeMillis() + 6000;
            }
            intent = null;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        return screen;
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
