/*
 * Renders the user header row: a blurred avatar backdrop, the avatar itself and the nickname.
 * create inflates the layout and the constructor binds the annotated views through ButterKnife,
 * which uses the view binder and unbinder alongside. Header data arrives through updateSingle and
 * is shown by bindUser; updateItem forwards to an empty updateItemData.
 */
package com.selnevo.coachol.module.user.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.model.models.User;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

public class UserDisplayHeaderViewHolder extends TypicalItemViewHolder {
    @BindView(R.id.headimage)
    SimpleDraweeView headImage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.headimagebg)
    SimpleDraweeView headimagebg;

    /**
     * Kept for loading the placeholder drawable in bindUser.
     */
    private Context context;

    public UserDisplayHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public static UserDisplayHeaderViewHolder create(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.viewholder_userdisplay_header, parent, false);
        return new UserDisplayHeaderViewHolder(context, view);
    }

    public void updateItemData(int pos, User data) {
    }

    public void bindUser(User user) {
        // The avatar image also fills the backdrop as a blurred copy; user must not be null here.
        ImageLoader.loadBlurred(headimagebg, user.getAvatarImage(), 1, 50);
        Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.placeholder_headimage_40dp);

        ImageLoader.Builder.of(headImage)
                .setPlaceholder(placeholder)
                .setUri(user.getAvatarImage())
                .into();
        name.setText(user.getNickname());
    }

    @Override
    public void updateItem(int pos, Object data) {
        updateItemData(pos, (User) data);
    }

    @Override
    public void updateSingle(Object object) {
        bindUser((User) object);
    }
}
