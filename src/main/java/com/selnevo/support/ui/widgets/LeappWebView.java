/*
 * A WebView whose init call turns on JavaScript and DOM storage and routes the platform's
 * page-loading and chrome events to a single Callback. Link clicks and page start and finish come
 * through a WebViewClient, and progress and title through a WebChromeClient, both built inside
 * init around the same callback. LoadListener and WebViewListener add nothing to Callback, so an
 * implementation of any of the three types can be passed to init.
 */
package com.selnevo.support.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that reports link clicks, page start/finish, progress and title to one Callback.
 * Nothing is set up until init is called.
 */
public class LeappWebView extends WebView {

    /**
     * Every method is called from the clients that init installs, so no method fires before init
     * has run.
     */
    public interface Callback {
        /**
         * The returned value goes straight back to the WebView. Returning true keeps the WebView
         * from loading the URL itself.
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onReceivedTitle(String title);

        void onStart();

        /**
         * Receives WebChromeClient's progress value, which runs from 0 to 100.
         */
        void onProgressChanged(int progress);

        void onFinish();
    }

    /**
     * Has no methods of its own, so an implementation of it is a Callback and can be passed to
     * init as it is.
     */
    public interface LoadListener extends Callback {
    }

    public interface WebViewListener extends Callback {
    }

    public LeappWebView(Context context) {
        super(context);
    }

    public LeappWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeappWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Enables JavaScript and DOM storage and installs a WebViewClient and a WebChromeClient that
     * forward to callback. A WebChromeClient set later replaces the progress and title forwarding.
     */
    public void init(Context context, final Callback callback) {
        // These settings stay on the WebView after init returns and apply to every later load.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // Calling init again installs new clients bound to the new callback, so the earlier
        // callback stops receiving events.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The callback alone decides whether the URL is loaded; the default client's
                // choice is never asked for.
                return callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The default handling runs before the callback hears that the page has started or
                // finished.
                super.onPageStarted(view, url, favicon);
                callback.onStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                callback.onFinish();
            }
        });

        // The title passed on may be null or empty when the page sets none; it is forwarded as it
        // is.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                callback.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                callback.onReceivedTitle(title);
            }
        });
    }
}
