/*
 * Lets the user pick which page serves as their home page. Each click handler highlights its
 * label, posts a HomePageEvent with the matching constant on the event bus, stores a key string as
 * extra data, returns RESULT_OK and finishes. Incoming SettingHomePageEvents highlight the current
 * choice through highlightHomePageItem. For that reason the key strings set in the click handlers
 * must stay identical to the ones compared there.
 */
package com.selnevo.coachol.module.me.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.module.me.event.HomePageEvent;
import com.selnevo.coachol.module.me.event.SettingHomePageEvent;
import com.selnevo.coachol.module.me.presenter.HomePagePresenter;
import com.selnevo.support.ui.util.StringResolver;

public class SetHomePageActivity extends BaseActivity {
    @BindView(R.id.my_practice_text) TextView myPracticeText;
    @BindView(R.id.my_test_text) TextView myTestText;
    @BindView(R.id.help_text) TextView helpText;
    @BindView(R.id.excellent_text) TextView excellentText;
    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this,R.string.my_homepage);
    }

    @Override
    protected void hideRightTextButton(Button textButton) {
        super.hideRightTextButton(textButton);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Binding runs before the presenter is created, so the bound text views exist by the time
        // any SettingHomePageEvent reaches setting(). The presenter is given this activity and is
        // not kept in a field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_home);
        ButterKnife.bind(this);
        new HomePagePresenter(this);
    }
    /**
     * Each of the four handlers follows the same order: highlight, post the bus event, set the
     * extra key, set RESULT_OK, then finish. Only the label, the event constant and the key
     * differ.
     */
    @OnClick public void setMyHomePage(){
        myPracticeText.setTextColor(StringResolver.getColor(this,R.color.color_default_classic));
        getBus().post(new HomePageEvent(HomePageEvent.HOMEPAGE_MY_PRACTICE_VIDEO));
        setExtraData("my-practice-video");
        setResult(Activity.RESULT_OK);
        finish();
    }
    @OnClick public void setExcellent(){
        excellentText.setTextColor(StringResolver.getColor(this,R.color.color_default_classic));
        getBus().post(new HomePageEvent(HomePageEvent.HOMEPAGE_EXCELLENT));
        setExtraData("excellent");
        setResult(Activity.RESULT_OK);
        finish();
    }
    @OnClick public void setMyReports(){
        myTestText.setTextColor(StringResolver.getColor(this,R.color.color_default_classic));
        getBus().post(new HomePageEvent(HomePageEvent.HOMEPAGE_MY_TEST_REPORT));
        setExtraData("my-report");
        setResult(Activity.RESULT_OK);
        finish();
    }
    @OnClick public void setHelp(){
        helpText.setTextColor(StringResolver.getColor(this,R.color.color_default_classic));
        getBus().post(new HomePageEvent(HomePageEvent.HOMEPAGE_MY_TEST_HELP));
        setExtraData("help-test");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @com.squareup.otto.Subscribe public void setting(SettingHomePageEvent event){
        highlightHomePageItem(event.getValue());
    }

    /**
     * Colours the label whose key matches homePage. A null or empty value falls back to
     * "help-test", so with no saved choice the help label is highlighted. An unknown key
     * highlights nothing. Earlier highlights are never reset here.
     */
    private void highlightHomePageItem(String homePage){
        if (homePage==null || homePage.equals("")){
            homePage = "help-test";
        }
        if (homePage.equals("my-practice-video")){
            myPracticeText.setTextColor(StringResolver.getColor(this,R.color.color_default_classic));
        }
        if (homePage.equals("excellent")){
            excellentText.setTextColor(StringResolver.getColor(this,R.color.color_default_classic));
        }
        if (homePage.equals("my-report")){
            myTestText.setTextColor(StringResolver.getColor(this,R.color.color_default_classic));
        }
        if (homePage.equals("help-test")){
            helpText.setTextColor(StringResolver.getColor(this,R.color.color_default_classic));
        }
    }

}
