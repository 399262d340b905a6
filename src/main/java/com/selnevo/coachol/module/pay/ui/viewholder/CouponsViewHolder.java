/*
 * Draws one coupon row in a TypicalItemViewHolder list. The adapter calls updateItem, which casts
 * its data to CouponsModel and runs bind. bind fills in price, title and validity period and
 * styles the row from the coupon's status string. Only a coupon in the "best" state gets a click
 * listener, which passes a model with its selection flipped to updateItemOriginData.
 */
package com.selnevo.coachol.module.pay.ui.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.TextHelper;
import com.selnevo.coachol.model.pay.CouponsModel;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

public class CouponsViewHolder extends TypicalItemViewHolder {
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.couponsLeftLayout)
    RelativeLayout couponsLeftLayout;
    @BindView(R.id.selection)
    ImageView selection;


    /**
     * Kept from create so bind can resolve drawables and colours through ContextCompat.
     */
    private Context context;



    public CouponsViewHolder(Context context,View view) {
        super(view);
        this.context = context;
        ButterKnife.bind(this, view);
    }

    public static CouponsViewHolder create(Context context,ViewGroup parent){
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.viewholder_coupons_list, parent, false);
        return new CouponsViewHolder(context,view);
    }



    public void bind(int position, final CouponsModel coupons) {
        price.setText(coupons.getAmountStr());
        title.setText(coupons.getTitle());
        // Cleared on every bind because holders are reused: without this, a row once bound to a
        // "best" coupon would keep toggling after being rebound to a used or lost one.
        mainLayout.setOnClickListener(null);
        // The status must be non-null, since a switch on a null String throws
        // NullPointerException. A status outside the four cases leaves the background, title
        // colour and selection icon as a previous bind set them.
        switch (coupons.getStatus()){
            case "wait":
                couponsLeftLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.coupons_icon_left_available));
                title.setTextColor(ContextCompat.getColor(context, R.color.color_default_text));
                selection.setVisibility(View.GONE);
                break;
            case "best":
                couponsLeftLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.coupons_icon_left_available));
                title.setTextColor(ContextCompat.getColor(context, R.color.color_default_text));
                selection.setVisibility(View.VISIBLE);
                // "best" is the only state with a selection marker that reflects isSelected and
                // responds to taps.
                if(coupons.isSelected()){
                    selection.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.payaction_icon_selection_choose));
                }else {
                    selection.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.payaction_icon_selection_unchoose));
                }
                // Toggle the selection on a copy and hand it back to the list
                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setSelected is called on the newly constructed model, not on the bound
                        // coupon, and the change reaches the list only through
                        // updateItemOriginData.
                        CouponsModel couponsModel = new CouponsModel(coupons);
                        couponsModel.setSelected(!couponsModel.isSelected());
                        updateItemOriginData(couponsModel);
                    }
                });
                break;
            case "used":
                title.setTextColor(ContextCompat.getColor(context,R.color.color_default_text_info));
                couponsLeftLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.coupons_icon_left_unavailable));
                selection.setVisibility(View.VISIBLE);
                selection.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.coupons_icon_used));
                break;
            case "lost":
                title.setTextColor(ContextCompat.getColor(context,R.color.color_default_text_info));
                couponsLeftLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.coupons_icon_left_unavailable));
                selection.setVisibility(View.VISIBLE);
                selection.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.coupons_icon_lost));

                break;
        }
        // Start and end times are both formatted as dot-separated year, month and day and joined
        // with " - ". This runs after the switch, so every status shows its period.
        time.setText(TextHelper.formatDate(coupons.getStartTime(),"yyyy.MM.dd")+" - "+TextHelper.formatDate(coupons.getEndTime(),"yyyy.MM.dd"));



    }

    /**
     * Has an empty body, so updateSingle has no visible effect on this row.
     */
    public void bindSingle(CouponsModel data) {

    }


    @Override
    public void updateItem(int index, Object data) {
        // Any data that is not a CouponsModel throws ClassCastException here.
        this.bind(index, (CouponsModel) data);
    }

    @Override
    public void updateSingle(Object data) {
        this.bindSingle((CouponsModel) data);
    }

}
