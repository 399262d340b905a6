/*
 * Shows a post's message with its topic tags drawn as clickable links, and shortens long messages
 * unless expanded. setMessage picks the full or shortened text. setTopicText then rebuilds that
 * text by inserting a link span for each TopicIndexModel, in list order. A tap on a topic opens
 * the topic detail route and also tells an optional listener. A tap elsewhere on the message
 * counts as a click on the whole view.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.TextHelper;
import com.selnevo.coachol.model.work.TopicIndexModel;
import com.selnevo.support.framework.FrameworkApplication;

import java.util.ArrayList;
import java.util.List;

public class WorkMessageView extends LinearLayout {
  OnMomentMessageViewListener listener;
  /**
   * This is a public static mutable field, so changing it changes the cut-off for every
   * WorkMessageView.
   */
  public static int maxCollapsedLength = 140;

  @BindView(R.id.messageTextView)
  TextView messageTextView;
  @BindView(R.id.messageDetail)
  TextView messageDetail;
  private View rootView;

  private Context context;

  public WorkMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public WorkMessageView(Context context) {
    super(context);
    init(context);
  }

  private SpannableString buildTopicSpan(final String name, final Long id) {
    final SpannableString topicSpan = new SpannableString(name);
    final ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        FrameworkApplication.get(context).startActivity(context, "coachol://moments/topicDetail?id=" + String.valueOf(id), null);
        if (listener != null) {
          listener.onTopicClick(id);
        }
      }

      @Override
      public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        // Links use the comment link color with no underline, and the rest of the span styling
        // comes from the base class.
        ds.setColor(ContextCompat.getColor(context, R.color.color_comment_text_link));
        ds.setUnderlineText(false);
      }
    };
    // The span covers the whole "#name#" text, so a tap anywhere on the tag opens the topic.
    topicSpan.setSpan(clickableSpan, 0, topicSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return topicSpan;
  }

  public void init(final Context context) {
    this.context = context;
    rootView = LayoutInflater.from(context).inflate(R.layout.view_work_message, this);
    ButterKnife.bind(this, rootView);
    messageTextView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // callOnClick runs this view's own click listener, so a tap on the text acts like a tap on
        // the whole view.
        callOnClick();
      }
    });
  }

  /**
   * Topics must be in ascending, non-overlapping order. getI marks the last character kept before
   * a tag and getJ marks the tag's last character. For example, with text "ab#x#cd" and a topic
   * with i=1, j=4 and name x, the method adds "ab", then a span "#x#", then "cd". An index past
   * the text length makes substring throw.
   */
  public void setTopicText(TextView textview, String text, List<TopicIndexModel> topics) {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    // Without topics the text is set plainly and no movement method is installed.
    if (topics == null || topics.size() == 0) {
      textview.setText(text);
    } else {
      int lastIndex = 0;
      for (int i = 0; i < topics.size(); i++) {
        if (lastIndex < topics.get(i).getI()) {
          ssb.append(text.substring(lastIndex, topics.get(i).getI() + 1));
        }
        ssb.append(buildTopicSpan("#" + topics.get(i).getName() + "#", topics.get(i).getId()));
        lastIndex = topics.get(i).getJ() + 1;
        // The text after the last tag is added only once, after the final topic.
        if (i == topics.size() - 1) {
          ssb.append(text.substring(lastIndex, text.length()));
        }
      }
      textview.setText(ssb);
      // A movement method is needed for the clickable spans to receive taps.
      textview.setMovementMethod(new CommentTextMovementMethod(context, true));
    }
  }

  /**
   * An empty message hides the whole view. expanded shows the full text; otherwise a 200-character
   * message shows its first 140 characters plus "..." (143 in all) and the detail marker.
   */
  public void setMessage(String message, boolean expanded, List<TopicIndexModel> topics) {
    if (TextHelper.isEmpty(message)) {
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
      if (expanded) {
        setTopicText(messageTextView, message, topics);
        messageDetail.setVisibility(GONE);
      } else {
        // A message of exactly 140 characters is within the limit and is shown whole.
        if (isWithinLimit(message)) {
          setTopicText(messageTextView, message, topics);
          messageDetail.setVisibility(GONE);
        } else {
          // Only tags that end before the cut are linked, so the index lookups stay inside the
          // shortened text.
          setTopicText(messageTextView, message.substring(0, maxCollapsedLength) + "...",
              topicsBefore(topics, maxCollapsedLength));
          messageDetail.setVisibility(VISIBLE);
        }
      }
    }
  }

  public boolean isWithinLimit(String msg) {
    if (msg.length() <= maxCollapsedLength) {
      return true;
    }
    return false;
  }

  /**
   * Keeps topics whose end index j is below end: with end 140, j=139 is kept and j=140 is dropped.
   * A null list stays null, so setTopicText takes its plain-text path.
   */
  private List<TopicIndexModel> topicsBefore(List<TopicIndexModel> topics, int end) {
    if (topics == null) {
      return null;
    }
    List<TopicIndexModel> kept = new ArrayList<>();
    for (TopicIndexModel topic : topics) {
      if (topic.getJ() < end) {
        kept.add(topic);
      }
    }
    return kept;
  }

  public void setOnMomentMessageViewLinsenter(OnMomentMessageViewListener listener) {
    this.listener = listener;
  }

  public interface OnMomentMessageViewListener {
    void onTopicClick(Long topicId);
  }
}
