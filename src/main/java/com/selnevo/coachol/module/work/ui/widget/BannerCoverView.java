/*
 * Shows one banner page: an image loaded from a URL, with an optional caption over it. The layout
 * is inflated and bound by ButterKnife in initView. setBannerData always starts the image load and
 * shows the caption only when TextHelper finds the name non-empty.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.helper.TextHelper;

public class BannerCoverView extends RelativeLayout{
    private Context context;
    private View rootView;

    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;

    @BindView(R.id.name)
    TextView name;


    public BannerCoverView(Context context) {
        super(context);
        initView(context);
    }


    public void initView(Context context){
        this.context = context;
        // Attaching the layout to this view lets ButterKnife find the bound ids among its own
        // children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_topiccover,this);
        ButterKnife.bind(this,rootView);
    }

    public void setBannerData(String name,String imageUrl){
        ImageLoader.Builder.of(simpleDraweeView).setUri(imageUrl).into();
        // An empty name hides the caption instead of showing a blank label.
        if (TextHelper.isEmpty(name)){
            this.name.setVisibility(GONE);
        }else {
            this.name.setVisibility(VISIBLE);
            this.name.setText(name);
        }


    }
}
