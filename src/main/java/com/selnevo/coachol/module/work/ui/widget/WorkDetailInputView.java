/*
 * Runs the input bar of a work detail screen in one of two modes: a collapsed bar (comment
 * placeholder, comment count, favourite, thumbs-up, forward) or a comment editor with the keyboard
 * open. setInputMode(config, VISIBLE) opens the editor and applies the reply target from a
 * CommentConfig. Any other mode collapses the bar and refreshes it from the WorkModel given to
 * setCurrentMomentModel. onCommentSend checks the text, posts it through WorkRepository, and on
 * success clears the editor, collapses and reports the new comment to the listener. Actions that
 * need an account first check the login state and open the login route when the user is not logged
 * in.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.TextHelper;
import com.selnevo.coachol.model.work.CommentConfig;
import com.selnevo.coachol.model.work.CommentModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.share.WorkShareDialogHelper;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.ui.util.DensityUtils;

import java.util.Objects;

public class WorkDetailInputView<T> extends LinearLayout {
  @BindView(R.id.commentEditText_layout)
  LinearLayout commentEditTextLayout;
  @BindView(R.id.thumbupImg)
  ImageView thumbupImg;
  @BindView(R.id.favouriteImg)
  ImageView favouriteImg;
  @BindView(R.id.thumbupCount)
  TextView thumbupCount;
  @BindView(R.id.commentCountText)
  TextView commentCountText;
  @BindView(R.id.forwardImg)
  ImageView forwardImg;
  @BindView(R.id.commentPlaceholder)
  TextView commentPlaceholder;
  @BindView(R.id.commentEditText)
  EditText commentEditText;
  @BindView(R.id.commentText_layout)
  LinearLayout commentTextLayout;

  private View rootView;

  private CommentConfig<T> commentConfig;
  private WorkModel workModel;

  private Long momentId;

  private Context context;
  OnMomentInputListener<T> listener;


  public WorkDetailInputView(Context context) {
    super(context);
    init(context);
  }

  /**
   * A null config changes nothing, so the previous config stays in effect. The draft is cleared
   * only when the moment id or comment id differs from the previous config. For example, replying
   * to comment 5 and then to comment 7 clears the text, while reopening for comment 5 keeps it.
   * Objects.equals also handles null ids.
   */
  private void bindCommentConfig(CommentConfig commentConfig) {
    if (commentConfig != null) {
      if (this.commentConfig != null &&
          (!Objects.equals(this.commentConfig.getMomentId(), commentConfig.getMomentId()) || !Objects.equals(this.commentConfig.getCommentId(), commentConfig.getCommentId()))){
        commentEditText.setText("");
      }
      // With a reply name the hint reads "@name", otherwise it is the generic send hint.
      if (TextHelper.isEmpty(commentConfig.getReplyName())) {
        commentEditText.setHint(context.getString(R.string.publishmoment_send_hint));
      } else {
        commentEditText.setHint("@" + commentConfig.getReplyName());
      }
      this.commentConfig = commentConfig;
    }
  }

  /**
   * Returns false after starting the login screen, so callers simply skip their action.
   */
  private boolean checkLogin() {
    if (AccountManager.getInstance().isLogin()) {
      return true;
    }
    gotoLogin();
    return false;
  }

  private void gotoLogin() {
    //登录
    FrameworkApplication.get(context).startActivity(context, "coachol://coachol-login", null);

  }

  private void bindWorkModel(WorkModel workModel) {
    if (workModel != null) {

      //评论
      if (workModel.getCommentCount() < 1000) {
        // Counts 0 to 999 are shown as numbers. At 1000 and above the label is capped at "999+".
        commentCountText.setText(workModel.getCommentCount()+"");
      } else {
        commentCountText.setText("999+");
      }
      //收藏
      if (workModel.getFavourite() == 1) {
        favouriteImg.setSelected(true);
      } else {
        favouriteImg.setSelected(false);
      }

      // The click listener is replaced each time the model is bound, and it calls the listener
      // only for a logged-in user.
      favouriteImg.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          if (checkLogin() && listener != null && checkLogin()) {
            listener.onFavouriteClick();
          }
        }
      });
      //点赞
      thumbupImg.setVisibility(VISIBLE);
      // Only the count label's visibility is set here; its number text is written by
      // updateThumbUp.
      if (workModel.getThumbUpCount() == 0) {
        thumbupCount.setVisibility(GONE);
      } else {
        thumbupCount.setVisibility(VISIBLE);
      }
      if (workModel.getThumbUp() == 1) {
        thumbupImg.setSelected(true);
      } else {
        thumbupImg.setSelected(false);
      }
      thumbupImg.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          if (checkLogin() && listener != null && checkLogin()) {
            listener.onThumbUpClick();
          }
        }
      });


    }
  }
  private void share(WorkModel workModel) {
    WorkShareDialogHelper.showShareDialog(workModel, context);
  }

  public void init(final Context context) {
    this.context = context;
    rootView = LayoutInflater.from(context).inflate(R.layout.view_work_comment_detail_input, this);
    ButterKnife.bind(this, rootView);
    commentPlaceholder.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null && checkLogin()) {
          listener.onCommentPlaceholderClick();
        }
      }
    });
    // Starts collapsed. workModel is still null at this point, so bindWorkModel does nothing and
    // the thumb-up refresh is skipped.
    setInputMode(null, View.GONE);
  }

  /**
   * mode is a View visibility constant. Only VISIBLE opens the editor, while GONE, INVISIBLE or
   * any other value collapses the bar.
   */
  public void setInputMode(CommentConfig commentConfig, int mode) {
    switch (mode) {
      case View.VISIBLE:
        commentEditTextLayout.setVisibility(View.VISIBLE);
        commentTextLayout.setVisibility(View.GONE);
        // Focus is requested before the keyboard is shown so that the keyboard targets the comment
        // field.
        commentEditText.requestFocus();
        DensityUtils.showKeyboard(commentEditText);
        // The config is applied only in edit mode and collapsed mode ignores it, so callers pass
        // null when collapsing.
        bindCommentConfig(commentConfig);
        break;
      default:
        commentEditTextLayout.setVisibility(View.GONE);
        commentTextLayout.setVisibility(View.VISIBLE);
        commentEditText.clearFocus();
        DensityUtils.hideKeyboard(commentEditText);
        bindWorkModel(workModel);
    }
    // The thumb-up state is refreshed in both modes once a model has been set.
    if (workModel != null) {
      updateThumbUp(workModel);
    }
  }

  /**
   * The count label is shown only for a nonzero count: 0 hides it, and 12 shows "12". A thumbUp
   * value of 1 selects the icon, and any other value deselects it.
   */
  public void updateThumbUp(WorkModel currentMomentModel) {
    int thumbCount = currentMomentModel.getThumbUpCount();
    if (thumbCount != 0) {
      thumbupCount.setVisibility(VISIBLE);
      thumbupCount.setText(thumbCount+"");
    } else {
      thumbupCount.setVisibility(GONE);
    }

    if (currentMomentModel.getThumbUp() != 1) {
      thumbupImg.setSelected(false);
    } else {
      thumbupImg.setSelected(true);
    }


  }

  @OnClick
  public void onCommentEditTextLayout() {
  }

  @OnClick
  public void onCommentSend() {
    if (checkLogin()) {
      // This needs a CommentConfig from an earlier edit-mode call, because collapsing never sets
      // one.
      long momentId = commentConfig.getMomentId();
      // The text is trimmed, so a message of only spaces counts as empty and is rejected.
      String content = commentEditText.getText().toString().trim();
      if (TextUtils.isEmpty(content)) {
        Toast.makeText(context, context.getString(R.string.momentlist_publish_comment), Toast.LENGTH_SHORT).show();
        return;
      } else if (content.length() > 300) {
        Toast.makeText(context, context.getString(R.string.momentlist_publish_comment_toolong), Toast.LENGTH_SHORT).show();
        return;
      }
      // The reply id is the config's comment id, or 0 when that id is 0.
      long replyId = commentConfig.getCommentId() != 0 ? commentConfig.getCommentId() : 0;
      // The request is asynchronous, so the editor stays open until one of the callbacks runs.
      WorkRepository.getInstance().addComment(momentId, replyId, content, new WorkRepository.DataCallback<CommentModel>() {
        @Override
        public void onSuccess(CommentModel model) {
          commentEditText.setText("");
          // Collapsing with null leaves the commentConfig field as it was, so the listener below
          // receives the config this comment was sent with.
          setInputMode(null, View.GONE);
          if (listener != null) {
            listener.onCommentSent(commentConfig, model);
          }
        }

        @Override
        public void onError(String errorMsg) {
          // On failure the draft and edit mode are kept so the user can retry.
          Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  @OnClick
  public void onForwardImage() {

    // Forwarding does nothing until setCurrentMomentModel has supplied a model.
    if (workModel != null) {
      share(workModel);
    }
  }

  /**
   * Setting a model always collapses the bar, which closes an open editor and rebinds the counts
   * from the new model.
   */
  public void setCurrentMomentModel(WorkModel currentMomentModel) {
    this.workModel = currentMomentModel;
    setInputMode(null, View.GONE);
  }

  public void setMomentId(Long momentId) {
    this.momentId = momentId;
  }

  public void setOnMomentInputViewListener(OnMomentInputListener<T> listener) {
    this.listener = listener;
  }

  public interface OnMomentInputListener<T> {
    void onCommentSent(CommentConfig<T> commentConfig, CommentModel comment);

    void onCommentPlaceholderClick();

    void onFavouriteClick();

    void onThumbUpClick();
  }
}
