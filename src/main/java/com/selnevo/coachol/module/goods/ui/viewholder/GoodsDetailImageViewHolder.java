/*
 * Shows one product detail image at full screen width, keeps its aspect ratio, and opens the
 * image's click URL when the row is tapped. create inflates the layout, the constructor binds the
 * views, and updateItem casts the item and hands it to bindImage.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.typicalslideview.ui.viewholder.TypicalSimpleItemViewHolder;
import com.selnevo.typicalslideview.util.ViewUtills;

public class GoodsDetailImageViewHolder extends TypicalSimpleItemViewHolder<GoodsModel.ImageModel> {

    private Context context;

    @BindView(R.id.mainLayout)
    View mainLayout;

    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;

    public GoodsDetailImageViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public static GoodsDetailImageViewHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.viewholder_goods_detail_image, parent, false);
        return new GoodsDetailImageViewHolder(context, view);
    }

    public void bindImage(final GoodsModel.ImageModel image) {
        ImageLoader.Builder.of(simpleDraweeView)
                .setUri(image.getImage())
                .into();

        // The row height is the screen width times height over width, truncated to an int: a
        // 750x500 image on a 1080-pixel screen gives 1080 * 0.6667 = 720.
        int screen_width = ViewUtills.getScreenWidth(context);
        // Both sides are cast to float first, so integer division cannot cut the ratio to zero.
        float f = (float) image.getHeight() / (float) image.getWidth();
        mainLayout.getLayoutParams().height = (int) (screen_width * f);
        // Each bind sets a new listener that replaces the one from the row's previous image, so a
        // recycled row opens the current image's URL.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameworkApplication.get(context).startActivity(context, image.getClickUrl(), null);
            }
        });
    }

    @Override
    public void updateItem(int position, Object item) {
        bindImage((GoodsModel.ImageModel) item);
    }
}
