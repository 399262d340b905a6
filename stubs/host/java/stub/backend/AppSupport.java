package stub.backend;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.remote.RemoteManager;
import com.telrevel.account.AccountManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * Test support: shared by the areas, the app's start against the stand-in (framework, its "hosts"
 * setting, the routers), a login through the app's AccountManager, and a recorder of routes.
 */
public final class AppSupport {
    /** Every route the app asked for that reached the recorder, in order. */
    public static final List<String> routed = new ArrayList<>();

    /** Records the routes it is asked for in {@link #routed} and takes none. */
    public static final FrameworkApplication.Router RECORDER = new FrameworkApplication.Router() {
        @Override
        public RouteResult getIntent(Context context, String scheme, Uri uri, Object extraData) {
            routed.add(scheme);
            return null;
        }
    };

    private AppSupport() {
    }

    /**
     * Nobody logged in, the framework started (so the stand-in's hosts are trusted and signed) and
     * the routers registered, as the app's splash registers them.
     */
    public static void start(FrameworkApplication.Router... routers) throws Exception {
        AccountManager.getInstance().clearAccount();
        startFramework();
        routed.clear();
        for (FrameworkApplication.Router router : routers) {
            FrameworkApplication.registerRouter(router);
        }
    }

    /** The framework started and the seed's "hosts" fetched, which make the app sign its requests to them. */
    public static void startFramework() throws Exception {
        FrameworkApplication.get(RuntimeEnvironment.getApplication()).initFramework();
        final boolean[] fetched = {false};
        RemoteManager.getInstance().fetch("hosts", () -> fetched[0] = true);
        assertTrue(await(() -> fetched[0]));
    }

    /** Logs the phone's account in through the app's AccountManager; the test fails with the hint on an error. */
    public static void login(String phone, String password) throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        AccountManager.getInstance().loginWithPhone(phone, password, new AccountManager.Callback() {
            @Override
            public void error(int code, String hint) {
                outcome.set("login: " + hint);
            }

            @Override
            public void success() {
                outcome.set("ok");
            }
        });
        assertTrue(await(() -> outcome.get() != null));
        assertEquals("ok", outcome.get());
    }

    /** Lets the clock run a little, so posted work, layout and frames happen. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A tap, then a settle (Butter Knife takes one click per frame). */
    public static void click(View view) {
        assertTrue(view.performClick());
        settle();
    }

    /** The list's row at the adapter position, laid out. */
    @SuppressWarnings("unchecked")
    public static <H extends RecyclerView.ViewHolder> H row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            fail("no row at " + position);
        }
        return (H) holder;
    }
}
