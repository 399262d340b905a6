/*
 * Shows a horizontal strip of avatars of users who gave a thumbs-up, beside a thumbs-up count
 * label. init inflates the layout, binds the views and creates an adapter that holds the view's
 * own praiseUsers list. setPraiseData refills that list in place and notifies the adapter. Each
 * avatar opens that user's profile route. A tap on the count label passes the thumb-up state given
 * to the last setPraiseData call to an optional listener.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.model.work.BasicUserModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.support.framework.FrameworkApplication;

import java.util.ArrayList;
import java.util.List;

public class PraiseListScrollView extends LinearLayout {
  PraiseListAdapter adapter;
  @BindView(R.id.mainRecyclerView)
  RecyclerView mainRecyclerView;
  @BindView(R.id.thumbupText)
  TextView thumbupText;
  private View rootView;
  private OnPraiseListScrollViewListener listener;
  private Context context;
  /**
   * The adapter keeps this exact list instance, so the list must be changed in place; assigning a
   * new list here would leave the adapter showing the old one.
   */
  List<BasicUserModel> praiseUsers = new ArrayList<>();

  public PraiseListScrollView(Context context) {
    super(context);
    init(context);
  }

  public PraiseListScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public static class PraiseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BasicUserModel> users;
    private String subtitleText;
    private String detailText;

    public PraiseListAdapter(Context context, List<BasicUserModel> users) {
      this.context = context;
      this.users = users;
    }

    @Override
    public int getItemCount() {
      // The count follows the shared list, so it changes only after setPraiseData mutates it and
      // notifies the adapter.
      return users.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((ItemViewHolder) holder).bind(users.get(position), subtitleText, detailText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return ItemViewHolder.create(context, parent);
    }

  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;
    private Context context;

    public ItemViewHolder(Context context, View itemView) {
      super(itemView);
      this.context = context;
      ButterKnife.bind(this, itemView);
    }

    public static ItemViewHolder create(Context context, ViewGroup viewGroup) {
      // The row is inflated against the parent for its layout params but not attached, because
      // RecyclerView adds the row itself.
      View itemView = LayoutInflater.from(context).inflate(R.layout.view_moment_scroll_praiselist_item, viewGroup, false);
      ItemViewHolder viewHolder = new ItemViewHolder(context, itemView);
      return viewHolder;
    }

    public void bind(final BasicUserModel user, String subtitleText, String detailText) {
      // The placeholder shows while the avatar loads, and it stays if the avatar URI gives no
      // image.
      ImageLoader.Builder.of(simpleDraweeView).setPlaceholder(ContextCompat.getDrawable(context, R.drawable.placeholder_headimage_40dp)).setUri(user.getAvatarImage()).into();

      simpleDraweeView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // The profile route is built from the user's getLeappId value, captured when this row
          // was bound.
          FrameworkApplication.get(context).startActivity(context, "coachol://user/profile?id=" + user.getLeappId(), null);
        }
      });
    }
  }

  public void init(final Context context) {
    this.context = context;
    rootView = LayoutInflater.from(context).inflate(R.layout.view_moment_scroll_praiselist, this);
    ButterKnife.bind(this, rootView);
    // Horizontal and not reversed, so the first user in the list appears at the start of the
    // strip.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
    mainRecyclerView.setLayoutManager(layoutManager);
    adapter = new PraiseListAdapter(this.context, praiseUsers);
    mainRecyclerView.setAdapter(adapter);
  }

  public void setPraiseData(WorkModel currentMomentModel, String ThumbUpCount, final boolean ifThumbUp) {
    List<BasicUserModel> data = currentMomentModel.getRealThumbUpList();
    // A null list keeps the avatars already shown, while an empty list clears them.
    if (data != null) {
      praiseUsers.clear();
      // Elements are copied one by one so that the adapter's list reference stays the same.
      for (int i = 0; i < data.size(); i++) {
        praiseUsers.add(data.get(i));
      }
      adapter.notifyDataSetChanged();
    }
    thumbupText.setText(ThumbUpCount);
    thumbupText.setSelected(ifThumbUp);
    // The listener is replaced on every call, so it reports the ifThumbUp value from the latest
    // call; the label does not change its own selected state when tapped.
    thumbupText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onThumbUpToggled(ifThumbUp);
        }
      }
    });
  }

  public void setOnPraiseListScrollViewListener(OnPraiseListScrollViewListener listener) {
    this.listener = listener;
  }

  public interface OnPraiseListScrollViewListener {
    void onThumbUpToggled(boolean toThumbUp);
  }
}
