/*
 * Shows bulletins as a rotating image banner. updateSingle passes the list to bindBulletins, which
 * turns each BulletinModel into a BannerItem of name and origin. Tapping a banner opens that
 * bulletin's data string as an app route through FrameworkApplication.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.selnevo.coachol.R;
import com.selnevo.coachol.model.work.BulletinModel;
import com.selnevo.coachol.module.work.ui.widget.OrderPlayImageView;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SuggestWorkHeaderViewHolder extends TypicalItemViewHolder {
    OrderPlayImageView bannerView;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    private Context context;

    protected SuggestWorkHeaderViewHolder() {
        super(null);
    }

    @Override
    public void updateItem(int position, Object data) {
        bindItemList(position, (List<BulletinModel>) data);
    }

    @Override
    public void updateSingle(Object data) {
        bindBulletins((List<BulletinModel>) data);

    }

    /**
     * The context comes from the bound layout's view, since the constructor receives none.
     */
    public void bindBulletins(final List<BulletinModel> bulletinModels) {
        context = mainLayout.getContext();
        ArrayList<OrderPlayImageView.BannerItem> bannerItems = new ArrayList<>();
        for (BulletinModel m : bulletinModels) {
            OrderPlayImageView.BannerItem item = new OrderPlayImageView.BannerItem(m.getName(), m.getOrigin());
            bannerItems.add(item);
        }

        bannerView.setImageModelList(bannerItems);
        bannerView.setOnOrderPlayImageViewListener(new OrderPlayImageView.OnOrderPlayImageViewListener() {
            @Override
            public void onImageClick(int position) {
                // The clicked position indexes the same list that built the banner, which relies
                // on the banner keeping the list's order.
                BulletinModel model = bulletinModels.get(position);
                FrameworkApplication.get(context).startActivity(context, model.getData(), null);
            }
        });

    }

    public void bindItemList(int position, List<BulletinModel> data) {

    }
}
