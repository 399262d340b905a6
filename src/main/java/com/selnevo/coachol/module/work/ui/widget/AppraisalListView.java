/*
 * Shows a list of appraisal rows inside an inflated layout, with an inner list that can be
 * collapsed. setAppraisalData is the entry point: on null it hides the whole block, otherwise it
 * clears the inner list and appends one AppraisalView per model through addAppraisal. ButterKnife
 * binds the views in initView, so every constructor must call it before any setter runs. The
 * expanded flag starts false and only toggleExpanded flips it, changing the two buttons and the
 * inner list together.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coachol.R;
import com.selnevo.coachol.model.work.AppraisalModel;

import java.util.List;

public class AppraisalListView extends LinearLayout {

    private Context context;
    private View rootView;

    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;

    @BindView(R.id.expandButton)
    TextView expandButton;

    @BindView(R.id.unexpandButton)
    TextView unexpandButton;

    @BindView(R.id.appraisalProcessList)
    LinearLayout appraisalProcessList;


    /**
     * Starts false, so the first toggle makes it true and shows the inner list.
     */
    private boolean expanded;

    private void toggleExpanded() {
        expanded = !expanded;
        if (expanded) {
            appraisalProcessList.setVisibility(VISIBLE);
            expandButton.setVisibility(View.VISIBLE);
            unexpandButton.setVisibility(View.GONE);
        } else {
            appraisalProcessList.setVisibility(GONE);
            expandButton.setVisibility(View.GONE);
            unexpandButton.setVisibility(View.VISIBLE);
        }
    }

    public AppraisalListView(Context context) {
        super(context);
        initView(context);
    }

    public AppraisalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to this view, so the bound ids are found
        // among its own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_appraisallist, this);
        ButterKnife.bind(this, rootView);
    }

    public void addAppraisal(AppraisalModel appraisal) {
        // Uses the context stored by initView, so this only works after construction.
        AppraisalView appraisalProcessView = new AppraisalView(context);
        appraisalProcessView.setData(appraisal);
        appraisalProcessList.addView(appraisalProcessView);

    }

    @OnClick
    public void onExpandButton() {
        toggleExpanded();
    }

    public void setAppraisalData(List<AppraisalModel> appraisalModels) {

        if (appraisalModels == null) {
            mainLayout.setVisibility(View.GONE);
        } else {
            // Clearing first stops repeated calls from stacking rows, and an empty list leaves the
            // block visible with no rows.
            appraisalProcessList.removeAllViews();
            for (AppraisalModel model : appraisalModels) {
                addAppraisal(model);
            }
            mainLayout.setVisibility(View.VISIBLE);
        }
    }
}
