/*
 * Replaces the support action bar's contents with an inflated custom layout that holds a back
 * button, two right-side buttons and a centered title, then tints the status bar on API 21 and
 * later. onCreate does all the setup and calls the protected hooks in a fixed order:
 * onCustomViewCreated before the view is attached, then configureBackButton, hideRightButton,
 * hideRightTextButton, provideTitle and configureTitleView. Subclasses change the bar by
 * overriding those hooks rather than onCreate. It also builds a non-cancelable loading dialog for
 * subclasses to show.
 */
package com.selnevo.coacholupload.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevo.coacholupload.R;
import com.selnevo.support.ui.base.BaseActivity;
import com.selnevo.support.ui.util.StringResolver;

public class BaseToolbarActivity extends BaseActivity {
    private ImageButton backButton;
    private TextView titleView;

    public BaseToolbarActivity() {
    }

    /**
     * Read once in onCreate, where the empty default leaves the title blank; later text changes go
     * through the view passed to configureTitleView, since titleView is private.
     */
    protected String provideTitle() {
        return "";
    }

    /**
     * Runs after inflation but before setCustomView, so the view has no parent yet when a subclass
     * touches it.
     */
    protected void onCustomViewCreated(View view) {
    }

    /**
     * The default hides the right text button; GONE also removes it from layout measurement, and a
     * subclass overrides this to keep and wire the button.
     */
    protected void hideRightTextButton(Button button) {
        button.setVisibility(View.GONE);
    }

    /**
     * The default sets the back arrow, and a tap finishes this activity.
     */
    protected void configureBackButton(ImageButton button) {
        button.setImageResource(R.drawable.btn_back);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseToolbarActivity.this.finish();
            }
        });
    }

    protected void configureTitleView(TextView view) {
    }

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Same pattern as hideRightTextButton, for the image button on the right.
     */
    protected void hideRightButton(ImageButton button) {
        button.setVisibility(View.GONE);
    }

    /**
     * Builds but does not show the dialog; setCancelable(false) stops the back key from dismissing
     * it, so the caller must dismiss it.
     */
    public Dialog createProgress(boolean bgWhiteshow) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied.
        View progressView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, (ViewGroup) null);
        Dialog dialog = new Dialog(this, R.style.loadingDialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent);
        dialog.setContentView(progressView);
        return dialog;
    }

    /**
     * All bar setup depends on getSupportActionBar being non-null; with a theme that has no action
     * bar, no hook runs and backButton and titleView stay null.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Only the custom view is shown, with no home icon and no default title; elevation 0
            // removes the bar's shadow.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setElevation(0.0F);
            View customView = LayoutInflater.from(this).inflate(R.layout.view_action_bar, (ViewGroup) null);
            this.onCustomViewCreated(customView);
            // Attaching the view makes the Toolbar its parent, which the next line casts to and
            // whose insets it clears so the custom layout spans the full width.
            actionBar.setCustomView(customView);
            ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
            this.backButton = (ImageButton) customView.findViewById(R.id.left_button);
            this.configureBackButton(this.backButton);
            this.hideRightButton((ImageButton) customView.findViewById(R.id.right_button));
            this.hideRightTextButton((Button) customView.findViewById(R.id.right_text_button));
            this.titleView = (TextView) customView.findViewById(R.id.center_title);
            this.titleView.setText(this.provideTitle());
            this.configureTitleView(this.titleView);

            try {
                // Status bar color exists only from API 21; any exception from the color lookup or
                // the window calls is printed and the bar setup above stays in place.
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = this.getWindow();
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, needed for setStatusBarColor
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(StringResolver.getColor(this, R.color.black));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        this.getClass().getSimpleName();
    }
}
