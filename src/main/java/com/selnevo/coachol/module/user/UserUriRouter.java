/*
 * Turns a coachol user-profile link into an intent for UserDisplayActivity, carrying the id query
 * parameter as the "userid" string extra; any other link yields null.
 */
package com.selnevo.coachol.module.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.coachol.module.user.ui.UserDisplayActivity;
import com.selnevo.support.framework.FrameworkApplication;

public class UserUriRouter extends FrameworkApplication.Router {
    @Override
    public RouteResult getIntent(Context context, String url, Uri uri, Object from) {
        Intent intent = null;
        RouteResult result = null;
        if (uri != null && uri.getScheme() != null && uri.getScheme().equals("coachol")) {
            String authority = uri.getAuthority() + uri.getPath();
            if (authority != null && (authority.equals("user/profile") || authority.equals("userProfile"))) {
                intent = new Intent(context, UserDisplayActivity.class);
                if (uri.getQueryParameter("id") != null) {
                    // Kept as a string; UserDisplayActivity reads it back with getStringExtra.
                    intent.putExtra("userid", uri.getQueryParameter("id"));
                }
                result = new RouteResult(intent);
            }
        }

        return result;
    }
}
