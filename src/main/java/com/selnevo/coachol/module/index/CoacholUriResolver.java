/*
 * Maps coachol-scheme URIs to launch intents for the router. The authority and path are joined
 * into one key and matched against a fixed set. The tab routes all open MainActivity with
 * CLEAR_TOP, and leave the target tab in the MainTabState singleton for later reading. Other keys
 * open the update-hint, login or forced-logout screens. Any other scheme or key yields null.
 */
package com.selnevo.coachol.module.index;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telrevel.account.module.activity.AccountActivity;
import com.selnevo.coachol.R;
import com.selnevo.coachol.module.index.ui.ForceLogoutActivity;
import com.selnevo.coachol.module.index.ui.MainActivity;
import com.selnevo.coachol.module.index.ui.UpdateHintActivity;
import com.selnevo.support.framework.FrameworkApplication.Router;
import com.selnevo.support.framework.FrameworkApplication.Router.RouteResult;

public class CoacholUriResolver extends Router {

    @Override
    public RouteResult getIntent(Context launchContext, String url, Uri uri, Object extras) {
        // A null URI or a null or different scheme falls through to the null return.
        if (uri != null && uri.getScheme() != null && uri.getScheme().equals("coachol")) {
            String path = uri.getAuthority() + uri.getPath();
            if (path != null) {
                if (path.equals("main")) {
                    Intent intent = new Intent(launchContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    return new RouteResult(intent);
                } else if (path.equals("tab/work")) {
                    Intent intent = new Intent(launchContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (uri.getQueryParameter("tab") != null) {
                        try {
                            // A non-numeric tab value is ignored and leaves the earlier sub-tab in
                            // place.
                            MainTabState.getInstance().setWorkSubTab(Integer.valueOf(uri.getQueryParameter("tab")));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    // The pending tab is stored before the intent is returned; takePendingTab
                    // later reads it once and resets it to -1.
                    MainTabState.getInstance().setPendingTab(0);
                    return new RouteResult(intent);
                } else if (path.equals("tab/goods")) {
                    Intent intent = new Intent(launchContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Index 3 is the goods tab, the target ForceLogoutActivity's confirm route
                    // reaches.
                    MainTabState.getInstance().setPendingTab(3);
                    return new RouteResult(intent);
                } else if (path.equals("tab/me")) {
                    Intent intent = new Intent(launchContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainTabState.getInstance().setPendingTab(4);
                    return new RouteResult(intent);
                } else if (path.equals("updatehint")) {
                    Intent intent = new Intent(launchContext, UpdateHintActivity.class);
                    // NEW_TASK lets this start from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return new RouteResult(intent);
                } else if (path.equals("coachol-login")) {
                    Intent intent = new Intent(launchContext, AccountActivity.class);
                    // The login screen slides up from the bottom while the current screen stays
                    // still.
                    return new RouteResult(intent, R.anim.slide_bottom_in, R.anim.no_move);
                } else if (path.equals("force-logout")) {
                    return new RouteResult(new Intent(launchContext, ForceLogoutActivity.class));
                } else {
                    // An unknown coachol key returns null, the same as a non-coachol URI.
                    return null;
                }
            }
        }
        return null;
    }
}
