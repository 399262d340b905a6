/*
 * Shows one comment in a list: avatar, name, formatted time and text, and for a reply, the
 * original message prefixed by a tappable @name. bindComment fills the views and installs every
 * listener on each bind, so a recycled row takes on the new comment's actions. A row tap hands a
 * CommentConfig to the base holder's updateBottomView, and a long press opens CommentDialog. The
 * author's own comments get a delete button behind a confirmation dialog. Reply and delete first
 * pass checkLogin, which opens the login screen for a signed-out user, and a successful delete
 * reports through updateItemOriginData(null).
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.helper.TextHelper;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.model.work.CommentConfig;
import com.selnevo.coachol.model.work.CommentModel;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.ui.widget.CommentDialog;
import com.selnevo.coachol.module.work.ui.widget.CommentTextMovementMethod;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

public class CommentViewHolder extends TypicalItemViewHolder {
    /**
     * Optional: each call site checks it for null, so a holder without a listener still builds the
     * reply config.
     */
    ReplyStateListener replyListener;
    private Context context;

    @BindView(R.id.headimage)
    SimpleDraweeView headimage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.messageLayout)
    LinearLayout messageLayout;
    @BindView(R.id.origin)
    TextView origin;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    @BindView(R.id.deleteMoment)
    TextView deleteMoment;

    public CommentViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public static CommentViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.viewholder_comment, parent, false);
        CommentViewHolder viewHolder = new CommentViewHolder(context, itemView);
        return viewHolder;
    }

    public void bindComment(final int position, final CommentModel commentModel) {
        ImageLoader.Builder.of(headimage).setUri(commentModel.getUserInfo().getAvatarImage())
                .setPlaceholder(ContextCompat.getDrawable(context, R.drawable.placeholder_headimage_40dp))
                .into();
        String nickName = commentModel.getUserInfo().getNickNameOrAlias();
        if (nickName != null) {
            name.setText(nickName);
        }

        time.setText(TextHelper.formatTime(commentModel.getTime()));

        // A null or empty original message means a plain comment: the quote line is hidden and
        // only the message is shown.
        if (commentModel.getOriginMsg() == null || commentModel.getOriginMsg().equals("")) {
            origin.setVisibility(View.GONE);
            String replyMsg = commentModel.getMessage();
            if (replyMsg != null) {
                reply.setText(replyMsg);
            }
        } else {
            String originMsg = commentModel.getOriginMsg();
            // The quote appears only when the replied-to user is known. It reads @name, a
            // full-width colon, then the original, and only the @name part is clickable. For
            // example, user Ann and original "nice" give "@Ann：nice".
            if (commentModel.getReplyUserInfo() != null) {
                origin.setVisibility(View.VISIBLE);
                SpannableStringBuilder originReplyString = new SpannableStringBuilder();
                SpannableString spannableString = createLinkSpan("@" + commentModel.getReplyUserInfo().getNickNameOrAlias(), commentModel.getReplyUserInfo().getLeappId());
                originReplyString.append(spannableString);
                originReplyString.append("：");
                originReplyString.append(originMsg);
                origin.setText(originReplyString);
                // A TextView passes taps to a ClickableSpan only through a movement method, so
                // without this the @name link would not respond.
                origin.setMovementMethod(new CommentTextMovementMethod(context));
            } else {
                origin.setVisibility(View.GONE);
            }

            String replyMsg = commentModel.getMessage();
            if (replyMsg != null) {
                reply.setText(replyMsg);
            }
        }

        // The avatar and name listeners are set again on every bind, so they capture the current
        // commentModel rather than one from an earlier bind.
        headimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplyLinkClick(commentModel.getUserInfo().getLeappId());
            }
        });

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplyLinkClick(commentModel.getUserInfo().getLeappId());
            }
        });

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out tap only opens login. A signed-in tap notifies the listener and
                // then builds the reply target.
                if (checkLogin()) {
                    if (replyListener != null) {
                        replyListener.onReplyPrepare();
                    }

                    if (replyListener != null) {
                        replyListener.onReplyFinish();
                    }
    
                    // The config carries the comment's display id, the author's nickname, this
                    // row's adapter position and the comment itself.
                    CommentConfig commentConfig = new CommentConfig(0L, commentModel.getDisplayId(), commentModel.getUserInfo().getNickNameOrAlias(), position, commentModel);

                    updateBottomView(commentConfig);
                }
            }
        });

        // The delete button appears only for a signed-in user whose id equals the comment author's
        // leappId. It is set visible or gone on each bind, so a reused row does not keep another
        // comment's button.
        if (AccountManager.getInstance().isLogin() && commentModel.getUserInfo().getLeappId().equals(AccountManager.getInstance().currentUser(User.class).getUserId())) {
            deleteMoment.setVisibility(View.VISIBLE);
            deleteMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only from this dialog's positive button; the negative button
                    // just dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.momentdetail_delete_dialog_comment));
                    builder.setPositiveButton(context.getString(R.string.momentdetail_delete_dialog_delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            deleteComment(commentModel.getDisplayId());
                            dialog.dismiss();
                        }

                    });

                    builder.setNegativeButton(context.getString(R.string.momentdetail_delete_dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            });
        } else {
            deleteMoment.setVisibility(View.GONE);
        }

        // 长按弹出评论对话框
        mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showReplyDialog(commentModel);
                // Returning true consumes the long press, so the click listener does not also
                // run when the finger lifts.
                return true;
            }

        });
    }

    public void bind(CommentModel model) {

    }

    public void setReplyListener(ReplyStateListener replyListener) {
        this.replyListener = replyListener;
    }

    private void onReplyLinkClick(String leappId) {
        updateBottomView(null);
    }

    /**
     * Covers the whole text with one ClickableSpan drawn in the link color with no underline.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the colon and original message appended after it outside the
     * span.
     */
    private SpannableString createLinkSpan(final String text, final String leappId) {
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                onReplyLinkClick(leappId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color_comment_text_link));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // 删除评论
    private void deleteComment(Long commentID) {
        // Signed-out users are sent to login instead. On success the holder reports
        // updateItemOriginData(null) for this row; on failure the repository's message is shown in
        // a Toast.
        if (checkLogin()) {
            WorkRepository.getInstance().deleteComment(commentID, new WorkRepository.CompletionCallback() {
                @Override
                public void onSuccess() {
                    updateItemOriginData(null);
                }

                @Override
                public void onError(String errorMessage) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private boolean checkLogin() {
        if (AccountManager.getInstance().isLogin()) {
            return true;
        } else {
            // 去登录
            goToLogin();
            return false;
        }
    }

    private void goToLogin() {
        FrameworkApplication.get(context).startActivity(context, "coachol://coachol-login", null);
    }

    /**
     * The dialog gets the current user's id along with the comment. Its delete action goes through
     * the same deleteComment as the row's delete button.
     */
    private void showReplyDialog(CommentModel commentModel) {
        if (checkLogin()) {
            CommentDialog dialog = new CommentDialog(context, AccountManager.getInstance().currentUser(User.class).getUserId(), commentModel);
            dialog.setDeleteListener(new CommentDialog.CommentDeleteListener() {
                @Override
                public void onDelete(CommentModel commentModel) {
                    deleteComment(commentModel.getDisplayId());
                }
            });
            dialog.show();
        }
    }

    /**
     * Both methods return a String; the calls in bindComment do not read the return values.
     */
    public interface ReplyStateListener {
        String onReplyPrepare();

        String onReplyFinish();
    }

    /**
     * The adapter's position goes into bindComment, which stores it in the reply CommentConfig.
     */
    @Override
    public void updateItem(int position, Object data) {
        bindComment(position, (CommentModel) data);
    }

    @Override
    public void updateSingle(Object data) {
        bind((CommentModel) data);
    }
}
