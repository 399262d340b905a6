package com.selnevo.coachol.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevo.coachol.R;

/**
 * Base of the app's screens: when the theme gives an action bar, its content becomes a title bar
 * with a back button, a right text button and a centred title, which subclasses adjust through the
 * hooks below.
 */
public class BaseActivity extends com.selnevo.support.ui.base.BaseActivity {

    /**
     * Text of the centred title; empty unless a subclass overrides it.
     */
    protected String getCenterTitle() {
        return "";
    }

    /**
     * The right text button is hidden unless a subclass shows it.
     */
    protected void hideRightTextButton(Button button) {
        button.setVisibility(View.GONE);
    }

    /**
     * The back button finishes this activity.
     */
    protected void setupBackButton(ImageButton backButton) {
        backButton.setImageResource(R.drawable.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void onTitleViewReady(TextView titleView) {
    }

    /**
     * A progress dialog the user cannot cancel.
     */
    @Override
    public Dialog createProgress(boolean canCancel) {
        Dialog dialog = new Dialog(this, R.style.loadingDialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_progress, (ViewGroup) null));
        return dialog;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(0);
            View titleBar = LayoutInflater.from(this).inflate(R.layout.view_action_bar, (ViewGroup) null);
            actionBar.setCustomView(titleBar);
            ((Toolbar) titleBar.getParent()).setContentInsetsAbsolute(0, 0);
            setupBackButton((ImageButton) titleBar.findViewById(R.id.left_button));
            titleBar.findViewById(R.id.right_button).setVisibility(View.GONE);
            hideRightTextButton((Button) titleBar.findViewById(R.id.right_text_button));
            TextView titleView = (TextView) titleBar.findViewById(R.id.center_title);
            titleView.setText(getCenterTitle());
            onTitleViewReady(titleView);
        }
    }
}
