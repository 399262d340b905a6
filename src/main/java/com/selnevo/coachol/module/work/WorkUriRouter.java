/*
 * Turns a coachol moment-detail link into an intent for WorkDetailActivity, copying the id,
 * comment-scroll and meta query parameters into extras; any other link yields null.
 */
package com.selnevo.coachol.module.work;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.coachol.module.work.ui.WorkDetailActivity;
import com.selnevo.support.framework.FrameworkApplication;

public class WorkUriRouter extends FrameworkApplication.Router {
    @Override
    public RouteResult getIntent(Context context, String url, Uri uri, Object from) {
        Intent intent = null;
        RouteResult result = null;
        if (uri != null && uri.getScheme() != null && uri.getScheme().equals("coachol")) {
            String authority = uri.getAuthority() + uri.getPath();
            if (authority != null && authority.equals("moment/detail")) {
                intent = new Intent(context, WorkDetailActivity.class);
                if (uri.getQueryParameter("id") != null) {
                    // A non-numeric id (such as "null") leaves the extra out instead of throwing.
                    try {
                        intent.putExtra("momentid", Long.valueOf(uri.getQueryParameter("id")));
                    } catch (NumberFormatException notANumber) {
                    }
                }
                try {
                    // Only a showComment value of exactly 1 sets scrollToComment; a non-numeric
                    // value is ignored.
                    if (uri.getQueryParameter("showComment") != null && Integer.valueOf(uri.getQueryParameter("showComment")) == 1) {
                        intent.putExtra("scrollToComment", true);
                    }
                } catch (NumberFormatException notANumber) {
                }
                // getQueryParameter decodes the value, so it is encoded again here; when absent
                // the extra is an empty string, so "meta" is always present.
                if (uri.getQueryParameter("meta") != null) {
                    intent.putExtra("meta", Uri.encode(uri.getQueryParameter("meta")));
                } else {
                    intent.putExtra("meta", "");
                }
                // Runs after the showComment check and overrides it:
                // showComment=1&scrollToComment=false ends up false, since Boolean.valueOf is true
                // only for "true" in any case.
                if (uri.getQueryParameter("scrollToComment") != null) {
                    intent.putExtra("scrollToComment", Boolean.valueOf(uri.getQueryParameter("scrollToComment")));
                }
                result = new RouteResult(intent);
            }
        }
        return result;
    }
}
