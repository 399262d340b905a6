/*
 * Lets the user write a comment of at most 140 characters and pick a star score for one order,
 * then submits both through GoodsRepository. The order id comes from the launching intent, and
 * ButterKnife binds the text box and star widget in onCreate. The submit action lives on the
 * toolbar's right text button, configured in hideRightTextButton. A successful submit closes the
 * screen, and a failure shows the returned message as a toast.
 */
package com.selnevo.coachol.module.goods.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.module.goods.api.GoodsRepository;
import com.selnevo.coachol.module.goods.widget.GoodsCommentBigStar;
import com.selnevo.support.ui.util.StringResolver;

public class GoodsCommentActivity extends BaseActivity {
    @BindView(R.id.message) EditText messageView;
    @BindView(R.id.goodsCommentStars) GoodsCommentBigStar goodsCommentStars;

    private String orderId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // orderId stays null when the intent has no extras or no "orderId" entry; the submit
        // handler then sends nothing.
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment);
        // Binding must come after setContentView so that R.id.message and R.id.goodsCommentStars
        // exist in the inflated layout; the listener and setCanTouch below use the bound fields.
        ButterKnife.bind(this);

        messageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // setText calls back into this listener. The shortened text is within the limit, so
                // the check stops there.
                if (s.toString().length() > 140) {
                    // Pasting 150 characters, for example, keeps the first 140 and drops the last
                    // 10.
                    messageView.setText(s.toString().substring(0, 140));
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // Touch is turned on so the user can change the score; the selected count is only read
        // when submit is pressed.
        goodsCommentStars.setCanTouch(true);
    }

    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(GoodsCommentActivity.this, R.string.goodsComment_title);
    }

    @Override
    protected void hideRightTextButton(final Button button) {
        // The base version runs first, then the same button is relabelled as submit and forced
        // visible, so it ends up shown whatever the base call did.
        super.hideRightTextButton(button);
        button.setText(StringResolver.getString(getViewContext(), R.string.submit));
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Empty text shows a hint toast and sends nothing. Non-empty text with a null or
                // empty orderId also sends nothing.
                if (messageView.getText() != null && messageView.getText().toString().length() == 0) {
                    toast(StringResolver.getString(getViewContext(), R.string.goodsComment_submit_hint));
                } else if (orderId != null && orderId.length() != 0) {
                    // The star count is sent as a string, so four selected stars become "4".
                    GoodsRepository.getInstance().createGoodsComment(orderId, messageView.getText().toString(), "" + goodsCommentStars.getSelectedStarNumber(), new GoodsRepository.VoidCallback() {
                        @Override
                        public void onSuccess() {
                            finish();
                        }

                        @Override
                        public void onError(final String error) {
                            toast(error);
                        }
                    });
                }
            }
        });
    }
}
