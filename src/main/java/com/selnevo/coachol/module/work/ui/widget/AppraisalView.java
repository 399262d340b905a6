/*
 * Shows one appraisal: an image, a name, an optional progress bar with its number, and text
 * content that may be HTML. setData fills every bound view from the model and does nothing when
 * the model is null. Only type 0 shows the bar. Its full track is sized to the screen width less
 * 60dp, and the filled part is count percent of that track.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.text.Html;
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
import com.selnevo.coachol.model.work.AppraisalModel;
import com.selnevo.support.ui.util.DensityUtils;
import com.selnevo.typicalslideview.util.ViewUtills;

public class AppraisalView extends LinearLayout {

    private Context context;
    private View rootView;
    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.processLayout)
    View processLayout;
    @BindView(R.id.fullProcess)
    View fullProcess;
    @BindView(R.id.countProcess)
    View countProcess;
    @BindView(R.id.content)
    TextView content;

    public AppraisalView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_appraisal, this);
        ButterKnife.bind(this, rootView);
    }

    public void setData(AppraisalModel model) {
        if (model != null) {
            ImageLoader.Builder.of(simpleDraweeView).setUri(model.getImage()).into();
            title.setText(model.getName());
            if (model.getType() == 0) {
                count.setVisibility(VISIBLE);
                processLayout.setVisibility(VISIBLE);


                // The track width is the screen width minus 60dp in pixels; for example, a 1080px
                // screen at density 3 gives 1080 - 180 = 900px.
                int pxWidth = ViewUtills.getScreenWidth(context) - DensityUtils.dip2px(context, 60.0f);
                ViewGroup.LayoutParams para = fullProcess.getLayoutParams();
                para.width = pxWidth;
                // Count is read as a percentage: count 45 on a 900px track gives (int)(900 * 0.45)
                // = 405px for the filled part.
                int countWidth = (int) (pxWidth * (model.getCount() / (float) 100));
                countProcess.getLayoutParams().width = countWidth;
                // Adding "" turns the int into its decimal text, because setText with a bare int
                // is taken as a string resource id.
                count.setText(model.getCount() + "");

            } else {
                processLayout.setVisibility(GONE);
                count.setVisibility(GONE);
            }

            String fromHtml = model.getHtmlContent();
            // HTML content is used when present; only a null htmlContent falls back to plain
            // content, so an empty HTML string still goes through Html.fromHtml.
            if (fromHtml == null) {
                content.setText(model.getContent());
            } else {
                content.setText(Html.fromHtml(fromHtml));
            }
        }

    }

}
