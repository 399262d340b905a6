/*
 * Turns account route keys into Intents for the login, sign-up, password-reset and user-agreement
 * screens, and returns null for any other key. Keys arrive from BaseRouter as a URI's authority
 * joined to its path, with the URI's query parameters passed in as args.
 */
package com.telrevel.account.module.router;

import android.content.Context;
import android.content.Intent;

import com.telrevel.account.module.activity.AccountActivity;
import com.telrevel.account.module.activity.LoginActivity;
import com.telrevel.account.module.activity.ResetPasswordActivity;
import com.telrevel.account.module.activity.SignUpActivity;
import com.telrevel.sapling.foundation.base.BaseRouter;
import com.telrevel.sapling.foundation.module.webview.WebViewActivity;
import com.selnevo.support.framework.common.AppConfig;

import java.util.Map;

public class AccountRouter extends BaseRouter {

    /**
     * Read as a query parameter on the "login" route and written as a boolean extra under the same
     * name. Only its presence matters, so "?isTop=" and "?isTop=0" both set the extra to true.
     */
    public static final String ACCOUNT_LOGIN_IS_TOP_KEY = "isTop";

    @Override
    protected RouteResult getIntent(Context context, String key, Map<String, String> args,Object obj) {
        if (key.equals("login")) {
            Intent intent = new Intent(context, AccountActivity.class);
            if (args.get(ACCOUNT_LOGIN_IS_TOP_KEY) != null) {
                intent.putExtra(ACCOUNT_LOGIN_IS_TOP_KEY, true);
            }

            return new RouteResult(intent);
        } else if (key.equals("action/login")) {
            Intent intent = new Intent(context, LoginActivity.class);
            return new RouteResult(intent);
        } else if (key.equals("action/sign_up")) {
            return intent(context, SignUpActivity.class);
        } else if (key.equals("action/reset_password")) {
            return intent(context, ResetPasswordActivity.class);
        } else if (key.equals("action/see_protocol")) {
            // Opens the user agreement in the web view, choosing the development or the production
            // page by AppConfig.developing.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", AppConfig.developing
                    ? "http://m-dev.vendor.example/app/ipp/v2/user_agreement_cn.html"
                    : "http://m.vendor.example/app/ipp/v2/user_agreement_cn.html");
            return new RouteResult(intent);
        }
        return null;
    }
}
