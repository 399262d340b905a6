/*
 * A FragmentTabHost that gates the "Me" and "Guide" tabs behind login. While no account is logged
 * in, the fragment switch for those tabs is skipped and a listener is told which ungated tab was
 * last shown. lastTabTag is updated only on switches to the other tabs, so it always names a tab
 * the user could open without logging in.
 */
package com.selnevo.coachol.module.index.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import com.telrevel.account.AccountManager;

public class MyFragmentTabHost extends FragmentTabHost {

    LoginRequiredListener loginListener;
    private String lastTabTag;
    private Context context;

    public MyFragmentTabHost(Context context) {
        super(context);
        this.context = context;
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public String getLastTabTag() {
        return lastTabTag;
    }

    @Override
    public void onTabChanged(String tabId) {

        // For a gated tab while logged out, super is never called, so no fragment switch happens;
        // the listener receives lastTabTag, which is still null if no ungated tab has been chosen
        // yet.
        if (tabId.equals("Me") || tabId.equals("Guide")) {
            if (!AccountManager.getInstance().isLogin()) {
                if (loginListener != null) {
                    loginListener.onLoginRequired(lastTabTag);
                }
            } else {
                super.onTabChanged(tabId);
            }
        } else {
            setLastTabTag(tabId);
            super.onTabChanged(tabId);
        }
    }

    public void setLastTabTag(String tabTag) {
        this.lastTabTag = tabTag;
    }

    public void setOnMyFragmentTabHostListener(LoginRequiredListener loginListener) {
        this.loginListener = loginListener;
    }

    public interface LoginRequiredListener {
        void onLoginRequired(String tabTag);
    }
}
