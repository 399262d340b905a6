/*
 * A tab item view that inflates its own layout and binds a label, an icon and a count badge, which
 * the setters then fill.
 */
package com.selnevo.coachol.module.index.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;

public class HomeTabView extends RelativeLayout {

    @BindView(R.id.tab_name)
    TextView tabName;

    @BindView(R.id.imageview)
    ImageView imageview;

    @BindView(R.id.count)
    TextView count;

    private View rootView;

    public HomeTabView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children to this RelativeLayout,
        // so the bound views sit inside the tab itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_tab_item, this);
        ButterKnife.bind(this, rootView);
    }

    public void setCount(int num) {
        // Zero hides the badge entirely; any other value, negatives included, is shown as its
        // decimal text, e.g. 3 shows "3".
        if (num == 0) {
            count.setVisibility(GONE);
        } else {
            count.setVisibility(VISIBLE);
            count.setText(num + "");
        }
    }

    public void setTab(String name, int backImageId) {
        tabName.setText(name);
        imageview.setImageDrawable(ContextCompat.getDrawable(getContext(), backImageId));
    }
}
