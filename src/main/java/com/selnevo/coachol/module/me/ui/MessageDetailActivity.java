/*
 * Shows one SystemMessage passed as extra data, using its title as the toolbar title and its text
 * as the body. A long press on the text asks for confirmation; on yes, it deletes the message
 * through SystemManager by id and closes the screen once the server succeeds.
 */
package com.selnevo.coachol.module.me.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.helper.DialogHelper;
import com.selnevo.coachol.model.me.SystemManager;
import com.selnevo.coachol.model.models.SystemMessage;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.util.StringResolver;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.message_text)
    TextView messageText;
    /**
     * Null when the extra data was missing or of another type; bindMessage is then never called.
     */
    private SystemMessage message;
    private String title;

    @Override
    protected String getCenterTitle() {
        return title;
    }

    private void bindMessage() {
        messageText.setText(message.getMessage());
        messageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only the positive button acts; the negative callback is empty, so "no" just
                // dismisses the dialog.
                DialogHelper.showTwoButtonDialog(MessageDetailActivity.this.getViewContext(),
                        StringResolver.getString(MessageDetailActivity.this.getViewContext(), R.string.delete_ensure),
                        StringResolver.getString(MessageDetailActivity.this.getViewContext(), R.string.yes),
                        StringResolver.getString(MessageDetailActivity.this.getViewContext(), R.string.no),
                        new DialogHelper.DialogButtonListener() {
                            @Override
                            public void onPositive() {
                                SystemManager.getInstance().deleteMessage(message.getId(), new NetworkUtils.DataListener<Void>() {
                                    @Override
                                    public void onReceiveData(Void data) {
                                        // The screen closes only after the server confirms the
                                        // delete; on failure it stays open and the error is
                                        // toasted.
                                        MessageDetailActivity.this.finish();
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        MessageDetailActivity.this.toast(error);
                                    }
                                });
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                // Returning false leaves the long click unconsumed, so Android treats it as not
                // handled.
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // message and title are read before super.onCreate, so getCenterTitle already returns the
        // title if the base class asks for it during creation.
        if (getExtraData() == null || !(getExtraData() instanceof SystemMessage)) {
            // finish() does not end this method; creation continues, and the null check on message
            // below skips binding.
            finish();
        } else {
            message = (SystemMessage) getExtraData();
            title = message.getTitle();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        if (message != null) {
            bindMessage();
        }
    }
}
