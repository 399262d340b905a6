/*
 * Routes http and https URLs to WebViewActivity, passing the original string in the "url" extra.
 * Any other scheme, a null Uri or a null scheme returns null, leaving the URL unhandled here.
 */
package com.selnevo.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.webview.WebViewActivity;

public class WebviewRouter extends FrameworkApplication.Router {
    private static final String TAG = "WebViewRouter";

    @Override
    public RouteResult getIntent(Context context, String urlString, Uri url, Object extra) {
        RouteResult result = null;

        // The scheme match is case-sensitive, so "HTTP" is not routed.
        if (url != null && url.getScheme() != null &&
                (url.getScheme().equals("http") || url.getScheme().equals("https"))) {
            Log.v(TAG, urlString);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", urlString);
            result = new RouteResult(intent);
        }

        return result;
    }
}
