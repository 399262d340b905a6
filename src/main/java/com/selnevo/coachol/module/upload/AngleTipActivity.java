/*
 * Shows a pager of camera-angle tips with three tab labels, then runs a chain of screens: user
 * info (request 111), video selection (100) and video info editing (122). The activity finishes as
 * soon as a step is cancelled, or once the last step returns. The pager adapter arrives through a
 * bus event, after a presenter is constructed with this activity. The no-tip button stores a
 * private preference flag as false, and from then on onResume jumps straight into the chain.
 * shouldRedirect stops that jump from repeating once the chain has started.
 */
package com.selnevo.coachol.module.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.module.upload.event.TipPagerEvent;
import com.selnevo.coachol.module.upload.presenter.BestAnglePresenter;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.ui.util.StringResolver;

public class AngleTipActivity extends BaseActivity {
    @BindView(R.id.piano_text)
    TextView pianoText;
    @BindView(R.id.cello_text)
    TextView celloText;
    @BindView(R.id.violin_text)
    TextView violinText;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Starts true and is cleared by goToSelect, so onResume redirects at most once per instance.
     */
    private boolean shouldRedirect = true;

    View.OnClickListener clickListener;

    @OnClick(R.id.close)
    public void closePage() {
        finish();
    }

    /**
     * Writes the flag synchronously with commit before starting the chain, so a later onResume in
     * another instance already sees it as off.
     */
    @OnClick(R.id.no_tip)
    public void noTip() {
        SharedPreferences shp = this.getSharedPreferences("key__!__", Context.MODE_PRIVATE);
        boolean enable = shp.getBoolean("tipEnable", true);
        shp.edit().putBoolean("tipEnable", false).commit();
        goToSelect();
    }

    /**
     * Clearing shouldRedirect here means that when this activity resumes after the user-info
     * screen returns, onResume does not start it a second time.
     */
    @OnClick(R.id.go_select)
    public void goToSelect() {
        startActivityForResult("coachol://upload/userinfo", 111);
        shouldRedirect = false;
    }

    /**
     * Bus handler that installs the adapter delivered by the event. A null adapter is ignored and
     * leaves whatever adapter the pager already has.
     */
    @Subscribe
    public void getAdapter(TipPagerEvent tipPagerEvent) {
        if (tipPagerEvent.getAdapter() != null)
            viewPager.setAdapter(tipPagerEvent.getAdapter());
    }

    /**
     * Chains the steps by request code. 111 with OK opens video selection (100). 100 with OK and a
     * non-null video from getExtraData opens editing (122). Any other outcome of 111 or 100, and
     * every result of 122, finishes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Video video = (Video) getExtraData();
                if (video != null) {
                    startActivityForResult("coachol://edit-video-info", video, 122);
                }else {
                    finish();
                }
            } else {
                finish();
            }
        }

        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                startActivityForResult("coachol://upload/sel-video", 100);
            } else {
                finish();
            }
        }

        if (requestCode == 122) {
            finish();
        }
    }

    /**
     * Animations returned to the base class for closing: the screen slides out at the bottom while
     * the one beneath stays put.
     */
    @Override
    public int closeEnterAnimation() {
        return R.anim.no_move;
    }

    @Override
    public int closeExitAnimation() {
        return R.anim.slide_bottom_out;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Five queued uploads counts as a full queue: the user gets a toast and the activity is
        // asked to finish.
        if (UploadQueue.getInstance().size() == 5) {
            toast(R.string.upload_full);
            finish();
        }
        setContentView(R.layout.activity_angle_tip);
        ButterKnife.bind(this);
        new BestAnglePresenter(this);
        setupPageListener();

        // Pager pages: 0 piano, 1 violin, 2 cello
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.piano_text) {
                    viewPager.setCurrentItem(0);
                }
                if (v.getId() == R.id.cello_text) {
                    viewPager.setCurrentItem(2);
                }
                if (v.getId() == R.id.violin_text) {
                    viewPager.setCurrentItem(1);
                }
            }
        };

        pianoText.setOnClickListener(clickListener);
        violinText.setOnClickListener(clickListener);
        celloText.setOnClickListener(clickListener);

        // The pager takes three fifths of the screen height
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        // Integer arithmetic, for example a 1920 px tall screen gives 1920 * 3 / 5 = 1152 px.
        int viewPagerHeight = screenHeight * 3 / 5;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewPagerHeight);
        // Margin values are in pixels, not dp.
        layoutParams.setMargins(0, 40, 0, 0);
        viewPager.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Piano is the left pill segment, violin the square middle one and cello the right one. The
     * selected segment gets its solid drawable and white text, and the other two get outline
     * drawables and the default text color. A position outside 0 to 2 changes nothing.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                pianoText.setBackgroundResource(R.drawable.btn_left_solid_round);
                celloText.setBackgroundResource(R.drawable.btn_right_round);
                violinText.setBackgroundResource(R.drawable.btn_square);
                highlightText(pianoText);
                resetText(celloText);
                resetText(violinText);
                break;
            case 1:
                pianoText.setBackgroundResource(R.drawable.btn_left_round);
                celloText.setBackgroundResource(R.drawable.btn_right_round);
                violinText.setBackgroundResource(R.drawable.btn_square_solid);
                highlightText(violinText);
                resetText(pianoText);
                resetText(celloText);
                break;
            case 2:
                pianoText.setBackgroundResource(R.drawable.btn_left_round);
                celloText.setBackgroundResource(R.drawable.btn_right_round_solid);
                violinText.setBackgroundResource(R.drawable.btn_square);
                highlightText(celloText);
                resetText(pianoText);
                resetText(violinText);
                break;
            default:
                break;
        }
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences shp = this.getSharedPreferences("key__!__", Context.MODE_PRIVATE);
        boolean enable = shp.getBoolean("tipEnable", true);
        // The flag defaults to true when it has never been written, so the tips show until the
        // no-tip button is pressed.
        if (!enable && shouldRedirect) {
            goToSelect();
        }
    }

    /**
     * Marks the selected label in white, which stands out against its solid background.
     */
    private void highlightText(TextView t) {
        t.setTextColor(StringResolver.getColor(this, R.color.white));
    }

    private void resetText(TextView t) {
        t.setTextColor(StringResolver.getColor(this, R.color.color_default_classic));
    }

}
