/*
 * Settings screen that covers the upgrade check, cache clearing, feedback, logout, password reset
 * and the about-us page. The push switch state is saved in the "push-switch" preferences and
 * applied to MiPush right away. On every resume, the cache size is recomputed on a pooled
 * background thread and shown as a hint. Most actions go out through startActivity with an app or
 * account route string.
 */
package com.selnevo.coachol.module.me.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.helper.DialogHelper;
import com.selnevo.coachol.model.models.UrlConfig;
import com.selnevo.coachol.model.setting.SettingManager;
import com.selnevo.coachol.module.me.imagecache.UrlConfigManager;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.framework.model.UpgradeModel;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.remote.RemoteManager;
import com.selnevo.support.framework.remote.UpgradeChecker;
import com.selnevo.support.framework.storage.StorageUtils;
import com.selnevo.support.framework.thread.ThreadPools;
import com.selnevo.support.ui.util.StringResolver;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.push_switch) Switch pushSwitch;
    @BindView(R.id.cachesize) TextView cacheSizeText;
    @BindView(R.id.current_version) TextView currentVersion;
    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this, R.string.setting);
    }

    /**
     * Fetches the remote "extendUpgrade" model and hides the progress indicator as soon as the
     * fetch returns. A missing model or a level of 0 or less ends quietly with no message. Level 2
     * marks a forced update. Both version names are parsed to numbers and compared. Example: level
     * 1 with a remote version above the installed one shows a non-forced dialog whose positive
     * button opens the upgrade URL. An equal or lower remote version only toasts that the app is
     * already up to date.
     */
    @OnClick public void check(){
        showProgress();
        final RemoteManager remoteManager = RemoteManager.getInstance();
        remoteManager.fetch("extendUpgrade", new RemoteManager.SyncCallback() {
            @Override
            public void onFetched() {
                hideProgress();
                final UpgradeModel upgrade = remoteManager.getModel("extendUpgrade", UpgradeModel.class);

                if (upgrade == null || upgrade.getLevel() <= 0) {
                    return;
                }
                boolean isForceUpdate = upgrade.getLevel() == 2;

                long currentVersion = UpgradeChecker.parseVersion(AppInfoManager.getInstance().getVersionName());
                long appVersion = UpgradeChecker.parseVersion(upgrade.getAppVersion());

                if (appVersion > currentVersion) {
                    DialogHelper.showUpdateDialog(getViewContext(), upgrade, isForceUpdate, new DialogHelper.DialogButtonListener() {
                        @Override
                        public void onPositive() {
                            startActivity(upgrade.getUrl());
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
                } else {
                    toast(R.string.already_new);
                }
            }
        });
    }
    @OnClick public void clearCache(){
        // Clears the cache only after the user confirms. The size hint is then set to "0 K"
        // directly instead of being measured again.
        DialogHelper.showAlertDialog(this, null, StringResolver.getString(this,R.string.clear_cache_ask), StringResolver.getString(this,R.string.clear_cache_content), StringResolver.getString(this,R.string.yes), StringResolver.getString(this,R.string.cancel), new DialogHelper.DialogActionListener() {
            @Override
            public void onConfirm() {
                if (SettingActivity.this!=null) {
                    StorageUtils.clearCache(SettingActivity.this);
                    cacheSizeText.setHint("0 K");
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }
        });
    }
    @OnClick public void goFeedBack(){
        startActivity("coachol://me/feedback");
    }
    @OnClick public void logOut(){
        // Before logging out, the home-page setting is reset to "help-test", the same key
        // SetHomePageActivity falls back to. Logout runs only if that update succeeds. Otherwise
        // the error is toasted and the user stays signed in. A successful logout finishes with
        // result code 222 for the calling screen.
        SettingManager.getInstance().updateSetting(1L, "help-test", new NetworkUtils.DataListener<Void>() {
            @Override
            public void onReceiveData(Void aVoid) {
                AccountManager.getInstance().logout(new AccountManager.Callback() {
                    @Override
                    public void error(int i, String s) {
                        toast(s);
                    }

                    @Override
                    public void success() {
                        setResult(222);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                toast(err);
            }
        });
    }
    @OnClick public void resetPass(){
        startActivity("account://action/reset_password");
    }
    @OnClick public void goAboutUs(){
        if (UrlConfigManager.getInstance().getAboutUsUrl()!=null){
            startActivity(UrlConfigManager.getInstance().getAboutUsUrl());
        }else{
            UrlConfigManager.getInstance().fetchUrls(new RemoteManager.SyncCallback() {
                @Override
                public void onFetched() {
                    UrlConfig urlConfig = RemoteManager.getInstance().getModel("urls", UrlConfig.class);
                    if (urlConfig != null) {
                        startActivity(urlConfig.getAboutusUrl());
                    }else{
                        startActivity("coachol://nothing");
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initPushSwitch();
    }

    /**
     * The push switch defaults to on when nothing was ever saved. This method also fills the
     * current-version hint from the installed version name.
     */
    private void initPushSwitch(){
        SharedPreferences prefs = getSharedPreferences("push-switch",
                MODE_PRIVATE);
        boolean pushEnabled = prefs.getBoolean("pushEnable", true);
        pushSwitch.setChecked(pushEnabled);
        currentVersion.setHint(StringResolver.getString(this,R.string.current_version) + AppInfoManager.getInstance().getVersionName());
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences prefs = getSharedPreferences("push-switch",
                        MODE_PRIVATE);
                boolean pushEnabled = prefs.getBoolean("pushEnable", true);
                // commit() writes the new state synchronously before MiPush is turned on or off to
                // match it.
                prefs.edit().putBoolean("pushEnable", isChecked).commit();
                if (isChecked){
                    com.xiaomi.mipush.sdk.MiPushClient.enablePush(getApplication());
                }else{
                    com.xiaomi.mipush.sdk.MiPushClient.disablePush(getApplication());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        (new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return this.loadCacheSize((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                this.showCacheSize((String)o);
            }

            // Any exception while measuring leaves the default "0k", so the hint always gets a
            // value.
            private String loadCacheSize(Void... params) {
                String size = "0k";

                try {
                    size = StorageUtils.getCacheSize(SettingActivity.this.getBaseContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return size;
            }

            protected void showCacheSize(String size) {
                super.onPostExecute(size);
                cacheSizeText.setHint(size);
            }
        }).executeOnExecutor(ThreadPools.getCachedExecutor(), new Void[0]);
    }
}
