/*
 * Shows the web page whose address arrives in the intent extra "url", inside a LeappWebView with a
 * SeekBar as its progress bar. The listener passed to init shows and hides the bar. The
 * WebChromeClient set afterwards moves the bar's value and copies the page title into the action
 * bar. Back presses walk the page history before closing the activity. The view is destroyed in
 * onDestroy.
 */
package com.telrevel.sapling.foundation.module.webview;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.telrevel.sapling.foundation.R;
import com.telrevel.sapling.foundation.base.SaplingBaseActivity;
import com.selnevo.support.ui.util.StringResolver;
import com.selnevo.support.ui.widgets.LeappWebView;

public class WebViewActivity extends SaplingBaseActivity {

    /**
     * Intent extra key under which a caller puts the address to load.
     */
    public static final String URL_KEY = "url";

    private LeappWebView webView;

    private String url;

    private SeekBar progressBar;


    @Override
    public void onBackPressed() {
        // Back steps to the previous page in the web view's history first. Only when no history is
        // left does the activity itself close.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foundation_activity_webview);

        webView = (LeappWebView) findViewById(R.id.webview);
        progressBar = (SeekBar) findViewById(R.id.progressbar);

        // url stays null when the intent carries no such extra.
        if(getIntent() != null) {
            url = getIntent().getStringExtra(URL_KEY);
        }

        // The bar starts hidden at 0 of 100. That range matches the 0–100 progress WebChromeClient
        // reports, so newProgress can be set directly.
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        // This listener only toggles visibility. Its own progress callback is empty, so the bar's
        // value comes from the chrome client set below.
        webView.init(this, new LeappWebView.WebViewListener() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onReceivedTitle(String title) {
                setActionBarTitle(title);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // setWebContentsDebuggingEnabled exists only from KitKat (API 19), so the guard keeps
        // older devices from calling a missing method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LeappWebView.setWebContentsDebuggingEnabled(false);
        }

        // Set after init, this client keeps the bar's value and the action bar title in step with
        // the page.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setActionBarTitle(title);
            }
        });

        // Loading starts only after both listeners are in place, so the first progress and title
        // callbacks reach them.
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity torn down before onCreate assigned the view.
        if(webView != null) {
            webView.destroy();
        }
    }

    /**
     * getSupportActionBar returns null when the theme has no action bar. In that case the title is
     * dropped.
     */
    protected void setActionBarTitle(String title) {
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
    @Override
    protected String title() {
        // Supplies the loading string as this activity's title for the base class. Page titles
        // later go through setActionBarTitle.
        return StringResolver.getString(this, R.string.webview_loading);
    }
}
