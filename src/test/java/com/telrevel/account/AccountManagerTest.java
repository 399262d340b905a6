/*
 * Tests AccountManager's entries against the rule's backend, whose records the assertions read
 * directly. Before each test the framework is started and the first phone account signs in;
 * Outcome turns the async Callback into a value a test can wait for. The tests then refresh
 * another user by id, update the signed-in user's info, log out, and call init again to check what
 * is kept on the device.
 */
package com.telrevel.account;

import com.telrevel.account.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.backend.AppSupport;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

/**
 * The AccountManager entries other screens call: user by id, refresh and update user info, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    @Rule
    public BackendRule rule = new BackendRule("account");

    private final AccountManager manager = AccountManager.getInstance();

    /** Waits for one call's outcome: "" on success, else the hint. */
    private static class Outcome implements AccountManager.Callback {
        /**
         * null means no callback has arrived yet, which is what await polls for.
         */
        String result;

        @Override
        public void error(int code, String hint) {
            result = hint;
        }

        @Override
        public void success() {
            result = "";
        }

        String await() throws Exception {
            // assertTrue fails the test if BackendRule.await reports the condition never held.
            assertTrue(BackendRule.await(() -> result != null));
            return result;
        }
    }

    @Before
    public void signIn() throws Exception {
        // the account host is signed once the remote "hosts" list is in, so the token goes along
        AppSupport.startFramework();
        Outcome login = new Outcome();
        manager.loginWithPhone("13800000001", "secret1", login);
        assertEquals("", login.await());
    }

    @Test
    public void refreshedUsersAreKeptByIdAndInfoUpdatesReachTheServer() throws Exception {
        // u2 is not cached until refreshUserInfo fetches it.
        assertNull(manager.user("u2", User.class));
        Outcome refresh = new Outcome();
        manager.refreshUserInfo("u2", refresh);
        assertEquals("", refresh.await());
        assertEquals("Marco", manager.user("u2", User.class).getNickname());

        Map<String, String> info = new HashMap<>();
        info.put("nickname", "Lenny");
        // birth is sent as the string 86400 and read back as the int 86400.
        info.put("birth", "86400");
        Outcome update = new Outcome();
        manager.udpateUserInfo(info, update);
        assertEquals("", update.await());
        assertEquals("Lenny", manager.currentUser(User.class).getNickname());
        assertEquals(86400, manager.currentUser(User.class).getBirth());
        // The change also reached the server's record for u1, the signed-in user.
        assertEquals("Lenny", rule.backend().find("users", "userId", "u1").get("nickname").getAsString());

        // the user is kept across a restart
        manager.init(RuntimeEnvironment.getApplication(), 0, 0);
        assertTrue(manager.isLogin());
        assertEquals("Lenny", manager.currentUser(User.class).getNickname());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndOnTheDevice() throws Exception {
        // Taken before logout so the server's token record can be looked up afterwards.
        String token = manager.getAccessToken();
        assertTrue(manager.isLogin());
        Outcome logout = new Outcome();
        manager.logout(logout);
        assertEquals("", logout.await());
        assertFalse(manager.isLogin());
        assertNull(manager.currentUser(User.class));
        assertNull(rule.backend().find("tokens", "token", token));

        // After logout, init finds no account to restore.
        manager.init(RuntimeEnvironment.getApplication(), 0, 0);
        assertFalse(manager.isLogin());
    }
}
