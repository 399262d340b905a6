/*
 * A LeappWebView subclass that runs the base init and then configures DOM storage and the app
 * cache. It also appends an identifying suffix to the user agent and sets remote debugging from
 * WebviewConstant.debug. synCookies is a separate call made per URL: it wipes the cookie store,
 * then writes a domain cookie and, only for hosts under COOKIE_DOMAIN, the account's access token.
 */
package com.selnevo.webview.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.telrevel.account.AccountManager;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.ui.widgets.LeappWebView;
import com.selnevo.webview.base.WebviewConstant;

import java.util.Locale;

public class BasicWebview extends LeappWebView {

    private static final String COOKIE_DOMAIN = "sampleapp.example";


    public BasicWebview(Context context) {
        super(context);
    }

    public BasicWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, Callback callback) {
        // The base init runs first, so the settings below are applied after it.
        super.init(context, callback);

        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        String baseName = FrameworkApplication.get(getContext()).appName();
        String ua = settings.getUserAgentString();
        // The app name is followed directly by the version with no space, e.g. app "Demo" and
        // version 1.0.0 give "Demo1.0.0".
        ua += " SampleWebKit/1.0 " + baseName +
                WebviewConstant.getVERSION() + " " + AppInfoManager.getInstance().getUserAgent();

        settings.setUserAgentString(ua);

        settings.setTextSize(WebSettings.TextSize.NORMAL);

        // setWebContentsDebuggingEnabled exists only from API 19 and is a static switch that
        // covers every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(WebviewConstant.debug);
        }
    }

    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // On API 21+ the removal is asynchronous and its result is ignored; older devices use the
        // synchronous removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }

        String cookie = "Domain=.sampleapp.example";
        cookieManager.setCookie(url, cookie);
        // The token cookie is written only for matching hosts, so other sites loaded here do not
        // receive it.
        if (isCookieDomainUrl(url)) {
            String token = "token=" + AccountManager.getInstance().getAccessToken();
            cookieManager.setCookie(url, token);
        }
        CookieSyncManager.getInstance().sync();
    }

    private static boolean isCookieDomainUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Matches the exact domain or any subdomain; a host that merely ends with the domain text,
        // without a dot before it, does not match.
        host = host.toLowerCase(Locale.US);
        return host.equals(COOKIE_DOMAIN) || host.endsWith("." + COOKIE_DOMAIN);
    }
}
