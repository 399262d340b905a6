package com.selnevo.coachol.model;

import com.selnevo.support.framework.net.NetworkUtils;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static stub.backend.BackendRule.await;

/**
 * Test support: runs a manager call with a listener and waits for what reaches it.
 */
final class ManagerCalls {
    private static final Object NOTHING = new Object();

    private ManagerCalls() {
    }

    /** The data the call hands its listener; fails the test on onFailure. */
    @SuppressWarnings("unchecked")
    static <T> T data(Consumer<NetworkUtils.DataListener<T>> call) throws Exception {
        Outcome outcome = run(call);
        if (outcome.failure != null) {
            fail("onFailure: " + outcome.failure);
        }
        return outcome.data == NOTHING ? null : (T) outcome.data;
    }

    /** The message the call hands its listener's onFailure; fails the test on data. */
    static <T> String failure(Consumer<NetworkUtils.DataListener<T>> call) throws Exception {
        Outcome outcome = run(call);
        if (outcome.failure == null) {
            fail("onReceiveData: " + outcome.data);
        }
        return outcome.failure;
    }

    private static <T> Outcome run(Consumer<NetworkUtils.DataListener<T>> call) throws Exception {
        final AtomicReference<Outcome> result = new AtomicReference<>();
        call.accept(new NetworkUtils.DataListener<T>() {
            @Override
            public void onReceiveData(T data) {
                result.set(new Outcome(data == null ? NOTHING : data, null));
            }

            @Override
            public void onFailure(String msg) {
                result.set(new Outcome(null, msg));
            }
        });
        assertTrue("no answer reached the listener", await(() -> result.get() != null));
        return result.get();
    }

    private static final class Outcome {
        final Object data;
        final String failure;

        Outcome(Object data, String failure) {
            this.data = data;
            this.failure = failure;
        }
    }
}
