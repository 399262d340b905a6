/*
 * Sends user feedback. The title bar's right text button becomes a commit button whose click runs
 * sendFeedBack. sendFeedBack shows a progress dialog and passes the message and contact text to
 * MeManager.feedBack. Both callbacks hide the dialog: success shows a done toast and closes the
 * screen, and failure shows the error and keeps the typed text.
 */
package com.selnevo.coachol.module.me.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.model.me.MeManager;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.util.StringResolver;

/**
 * Feedback: the message and a contact (mail or phone) are sent with MeManager.feedBack from the
 * title bar's commit button; the screen closes once the server has taken them.
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.message)
    EditText messageView;
    @BindView(R.id.email)
    EditText emailText;

    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this, R.string.feedback);
    }

    @Override
    protected void hideRightTextButton(Button button) {
        // The base call hides the button, and the lines after show it again as commit; this relies
        // on BaseActivity.onCreate calling this hook during setup.
        super.hideRightTextButton(button);
        button.setVisibility(View.VISIBLE);
        button.setText(StringResolver.getString(this, R.string.commit));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedBack();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding has to follow setContentView so that the message and contact fields exist when
        // they are looked up.
        ButterKnife.bind(this);
    }

    public void sendFeedBack() {
        showProgress();
        // Both texts are sent as typed, empty ones included; this method does no check of its own.
        MeManager.getInstance().feedBack(messageView.getText().toString(), emailText.getText().toString(),
                new NetworkUtils.DataListener<Void>() {
                    @Override
                    public void onReceiveData(Void data) {
                        hideProgress();
                        toast(R.string.feedback_done);
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        hideProgress();
                        // The screen stays open after a failure, so the same input can be
                        // committed again.
                        toast(error);
                    }
                });
    }
}
