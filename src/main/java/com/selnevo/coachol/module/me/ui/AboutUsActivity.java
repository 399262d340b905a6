/*
 * Shows the about screen: the base title bar gets the about-us string as its title, and the
 * version line joins the current-version label with the version name read from AppInfoManager.
 */
package com.selnevo.coachol.module.me.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.ui.util.StringResolver;

/**
 * About us: the app's logo, name and current version.
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this, R.string.about_us);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the version view is looked up, since findViewById
        // searches this content view.
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.version)).setText(StringResolver.getString(this, R.string.current_version)
                + AppInfoManager.getInstance().getVersionName());
    }
}
