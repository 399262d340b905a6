package stub.backend;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the backend stand-in with a seed from the test resources (seeds/NAME.json),
 * points the app at it through the system property, and stops it after the test.
 */
public class BackendRule extends ExternalResource {
    private final String seed;
    private Backend backend;

    public BackendRule(String seed) {
        this.seed = seed;
    }

    @Override
    protected void before() throws Throwable {
        backend = Backend.start(new InputStreamReader(
                BackendRule.class.getResourceAsStream("/seeds/" + seed + ".json"), StandardCharsets.UTF_8));
        System.setProperty(Backend.PROPERTY, backend.address());
    }

    @Override
    protected void after() {
        System.clearProperty(Backend.PROPERTY);
        backend.stop();
    }

    public Backend backend() {
        return backend;
    }

    /**
     * Runs the main looper (where the app's callbacks arrive) until the condition holds, for at most
     * thirty seconds; false if it never did.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
