/*
 * Shows the signed-in user's "me" tab: avatar, nickname, identity label, chosen home page and
 * unread badges, with click handlers that open other screens by route string. On each resume while
 * logged in, it asks InfoPresenter to refresh, reads the current User from AccountManager, makes
 * sure UrlConfigManager has a config and fetches unread counts from SystemManager. Extended
 * profile data arrives later through the Otto event ExtendInfoEvent and is cached in extendInfo,
 * which the identity picker needs before it can send an update. The home-page label is refreshed
 * either from a SettingEvent or from the result of the set-home-page screen.
 */
package com.selnevo.coachol.module.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.DialogHelper;
import com.selnevo.coachol.helper.LinkConstants;
import com.selnevo.coachol.model.extendinfo.ExtendManager;
import com.selnevo.coachol.model.me.SystemManager;
import com.selnevo.coachol.model.models.ExtendInfo;
import com.selnevo.coachol.model.models.MessageCount;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.module.index.state.TabPosition;
import com.selnevo.coachol.module.index.MainTabState;
import com.selnevo.coachol.module.me.event.ExtendInfoEvent;
import com.selnevo.coachol.module.me.event.SettingEvent;
import com.selnevo.coachol.module.me.imagecache.UrlConfigManager;
import com.selnevo.coachol.module.me.presenter.InfoPresenter;
import com.selnevo.support.framework.common.AppConfig;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.util.StringResolver;
import com.selnevo.support.ui.base.BaseFragment;
import com.squareup.otto.Subscribe;

public class MeFragment extends BaseFragment {
    /**
     * Inflated once in onCreateView and kept, so later onCreateView calls return the same
     * already-bound view.
     */
    private View rootView;

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @BindView(R.id.sys_message_num)
    TextView sysMsgNum;
    @BindView(R.id.report_num)
    TextView reportNum;
    @BindView(R.id.coupons_num)
    TextView coupons_num;
    @BindView(R.id.avatar)
    SimpleDraweeView avatarView;
    @BindView(R.id.nickname)
    TextView nickName;
    @BindView(R.id.current_home_page)
    TextView currentHomeText;
    @BindView(R.id.iden_text)
    TextView idenText;
    @BindView(R.id.my_report_text)
    TextView myReportText;
    private InfoPresenter presenter;
    /**
     * Last non-null ExtendInfo received from ExtendInfoEvent; it stays null until that event
     * arrives, and updateChildType does nothing while it is null.
     */
    private ExtendInfo extendInfo;

    @OnClick(R.id.info_area)
    public void goInfo() {
        startActivity("coachol://me/userinfo");
    }

    @OnClick(R.id.sys_msg)
    public void goSystemMessage() {
        // Each navigation handler hides its badge before leaving; loadMessageCount shows a badge
        // again only when the server reports a nonzero count.
        sysMsgNum.setVisibility(View.GONE);
        startActivity("coachol://me/systemmsg");
    }

    @OnClick(R.id.my_report)
    public void goMyReport() {
        reportNum.setVisibility(View.GONE);
        startActivity(LinkConstants.reportUrl);
    }

    @OnClick(R.id.my_coupons)
    public void goMyCoupons() {
        coupons_num.setVisibility(View.GONE);
        startActivity("coachol://coupons/list");
    }

    @OnClick(R.id.contact)
    public void contactUs() {
        // Opens one of two contact pages, chosen by AppConfig.developing.
        if (AppConfig.developing) {
            startActivity("http://feature2-dev.musicapp.example/touch-us.html");
        } else {
            startActivity("http://feature2.musicapp.example/touch-us.html");
        }
    }

    @OnClick(R.id.my_collect)
    public void goMyColl() {
        startActivity("coachol://me/mycollection");
    }

    @OnClick(R.id.my_home_page)
    public void setMyHomePage() {
        // Request code 11 is the one onActivityResult checks to update the home-page label.
        startActivityForResult("coachol://set-home-page", 11);
    }

    @OnClick(R.id.setting)
    public void goSetting() {
        startActivityForResult("coachol://me/setting", 34);
    }

    @OnClick(R.id.select_identify)
    public void selectIden() {
        // The dialog order must match showIdentity: list index 0 to 3 becomes childType 1 to 4, so
        // picking the second entry (index 1) gives childType 2 and the student label.
        DialogHelper.showListDialog(getContext(), new String[]{
                getString(R.string.iden_kid), getString(R.string.iden_student),
                getString(R.string.iden_yinghuang), getString(R.string.iden_adult)
        }, new DialogHelper.IndexListener() {
            @Override
            public void onSelect(int index) {
                // The label is changed at once, without waiting for the server call.
                showIdentity(index + 1);
                updateChildType(index + 1);
            }
        });
    }

    /**
     * Resends the cached instrument, start time, exam and practice values unchanged, replacing
     * only the child type; on success MainTabState's login-pending flag is set, and on failure the
     * error is toasted.
     */
    private void updateChildType(int childType) {
        if (extendInfo != null) {
            ExtendManager.getInstance().updateInfo(extendInfo.getInstrument(), extendInfo.getStartTime(), extendInfo.getIsExam(),
                    extendInfo.getIsPractice(), childType, new NetworkUtils.DataListener<Void>() {
                        @Override
                        public void onReceiveData(Void data) {
                            MainTabState.getInstance().setLoginPending(true);
                        }

                        @Override
                        public void onFailure(String error) {
                            MeFragment.this.toast(error);
                        }
                    });
        }
    }

    @Subscribe
    public void getInfo(ExtendInfoEvent extendInfoEvent) {
        // A null info is ignored, so whatever was cached before is kept.
        if (extendInfoEvent.getInfo() != null) {
            extendInfo = extendInfoEvent.getInfo();
            applyExtendInfo(extendInfoEvent.getInfo());
        }
    }

    @Subscribe
    public void getSetting(SettingEvent settingEvent) {
        showHomeTitle(settingEvent.getValue());
    }

    private void applyExtendInfo(ExtendInfo info) {
        // A child type of 0 leaves the identity label untouched; values outside 1 to 4 are also
        // ignored by showIdentity's default branch.
        if (info.getChildType() != 0) {
            showIdentity(info.getChildType());
        }
    }

    private void showHomeTitle(String homeTitle) {
        // Null or empty falls back to "help-test". Each known key sets its string resource, and an
        // unknown key such as "foo" leaves the current label unchanged because no branch matches.
        if (homeTitle == null || homeTitle.equals("")) {
            homeTitle = "help-test";
        }
        if (homeTitle.equals("my-practice-video")) {
            currentHomeText.setText(StringResolver.getString(getContext(), R.string.my_practice_video));
        }
        if (homeTitle.equals("excellent")) {
            currentHomeText.setText(StringResolver.getString(getContext(), R.string.excellent_work));
        }
        if (homeTitle.equals("my-report")) {
            currentHomeText.setText(StringResolver.getString(getContext(), R.string.my_test_work));
        }

        if (homeTitle.equals("help-test")) {
            currentHomeText.setText(StringResolver.getString(getContext(), R.string.test_help));
        }
    }

    private void refreshLocalSettings() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new InfoPresenter(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds with ButterKnife; later calls skip both.
        if (getRootView() == null) {
            setRootView(inflater.inflate(R.layout.fragment_me, null));
            ButterKnife.bind(this, getRootView());
        }
        return getRootView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isLogin()) {
            presenter.refreshInfo();
            loadUserProfile();
            // When UrlConfigManager has no update URL yet (null or length 0), loadUrlConfig is
            // requested; both branches then call refreshLocalSettings.
            if (UrlConfigManager.getInstance().getUpdateUrl() != null && UrlConfigManager.getInstance().getUpdateUrl().length() > 0) {
                refreshLocalSettings();
            } else {
                UrlConfigManager.getInstance().loadUrlConfig();
                refreshLocalSettings();
            }

            loadMessageCount();
        } else {
            // Logged out: avatar and nickname are blanked, so details set during an earlier
            // logged-in resume do not stay on screen.
            avatarView.setImageURI("");
            nickName.setText("");
        }
    }

    /**
     * Fetches unread counts. A zero count leaves its badge as it was rather than hiding it, and a
     * null response posts nothing.
     */
    private void loadMessageCount() {
        SystemManager.getInstance().getMessageCount(new NetworkUtils.DataListener<MessageCount>() {
            @Override
            public void onReceiveData(MessageCount data) {
                if (data != null) {
                    if (data.getSysMsgCount() != 0) {
                        sysMsgNum.setVisibility(View.VISIBLE);
                        sysMsgNum.setText(data.getSysMsgCount() + "");
                    }

                    if (data.getReportCount() != 0) {
                        reportNum.setVisibility(View.VISIBLE);
                        reportNum.setText(data.getReportCount() + "");
                    }

                    // Posts the combined unread total on the bus; for example, 2 system messages
                    // and 3 reports post TabPosition(5).
                    getBus().post(new TabPosition(data.getReportCount() + data.getSysMsgCount()));
                }
            }

            @Override
            public void onFailure(String error) {
                MeFragment.this.toast(error);
            }
        });
    }

    /**
     * Maps childType 1 to 4 to the iden_kid, iden_student, iden_yinghuang and iden_adult strings;
     * any other value leaves the text as it is.
     */
    private void showIdentity(int childType) {
        switch (childType) {
            case 1:
                idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_kid));
                break;
            case 2:
                idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_student));
                break;
            case 3:
                idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_yinghuang));
                break;
            case 4:
                idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_adult));
                break;
            default:
                break;
        }
    }

    private void loadUserProfile() {
        // A null user leaves the avatar and nickname as they were.
        User user = AccountManager.getInstance().currentUser(User.class);
        if (user != null) {
            avatarView.setImageURI(user.getAvatarImage());
            nickName.setText(user.getNickname());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the set-home-page screen (request 11) updates the label.
        // The chosen key is read from getExtraData() as a String, and null falls back to the
        // default in showHomeTitle.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            showHomeTitle((String) getExtraData());
        }

    }

}
