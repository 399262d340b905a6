/*
 * Shows an update-hint screen whose button fetches the remote upgrade config and, when it names a
 * newer version, shows an update dialog. The click is bound to the button by
 * UpdateHintActivity_Unbinder; the @OnClick on onUpdate names no id.
 */
package com.selnevo.coachol.module.index.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.helper.DialogHelper;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.framework.model.UpgradeModel;
import com.selnevo.support.framework.remote.RemoteManager;
import com.selnevo.support.framework.remote.UpgradeChecker;
import com.selnevo.support.ui.util.StringResolver;

public class UpdateHintActivity extends BaseActivity {
    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this, R.string.updatehint);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatehint);
        // bind must follow setContentView so the button exists when it is looked up.
        ButterKnife.bind(this);
    }

    @OnClick
    public void onUpdate() {
        checkUpgrade();
    }

    private void checkUpgrade() {
        // The progress indicator shown here is hidden again in onFetched.
        showProgress();
        RemoteManager.getInstance().fetch("extendUpgrade", new RemoteManager.SyncCallback() {
            @Override
            public void onFetched() {
                hideProgress();
                final UpgradeModel upgrade = RemoteManager.getInstance().getModel("extendUpgrade", UpgradeModel.class);
                // A missing model or level 0 means no upgrade. Level 2 makes the dialog forced;
                // any other positive level makes it optional.
                if (upgrade != null && upgrade.getLevel() > 0) {
                    final boolean force = 2 == upgrade.getLevel();
                    long local = UpgradeChecker.parseVersion(AppInfoManager.getInstance().getVersionName());
                    long remote = UpgradeChecker.parseVersion(upgrade.getAppVersion());
                    // Both version names are parsed to longs, and the dialog appears only when the
                    // remote one is strictly greater, so equal versions show nothing.
                    if (remote > local) {
                        DialogHelper.showUpdateDialog(getViewContext(), upgrade, force, new DialogHelper.DialogButtonListener() {
                            @Override
                            public void onPositive() {
                                // Opens the upgrade's URL through the app's URL-based
                                // startActivity.
                                startActivity(upgrade.getUrl());
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    }
                }
            }
        });
    }
}
