/*
 * Lets the user share an appraisal of a work. With exactly one appraisal share entry it opens the
 * share popup directly; otherwise it lists the entries' names plus a trailing item in a list
 * dialog and shares the entry tapped. When a platform is picked in the popup, it reports the share
 * to the server for the work's display id and ignores the result. launchWorkShareDialog2 must run
 * before shareAppraisal, because it sets the context and status id that shareAppraisal reads.
 */
package com.selnevo.coachol.module.work.share;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.selnevo.coachol.share.ShareInfo;
import com.selnevo.coachol.share.SharePopup;
import com.selnevo.coachol.model.work.AppraisalShareModel;
import com.selnevo.coachol.model.work.BasicUserModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.work.remote.WorkRepository;

import java.util.ArrayList;

public class WorkShareDialogHelper {

    NormalListDialog dialog;
    /**
     * Dialog rows in order: one per appraisal entry, then the trailing item, so a row position
     * equals the entry's list index.
     */
    ArrayList<DialogMenuItem> items = new ArrayList<>();
    private Context context;
    private boolean dismissed;
    private Long statusId;

    /**
     * A new helper for each call gives each dialog fresh items and state.
     */
    public static void showShareDialog(WorkModel model, Context context) {
        WorkShareDialogHelper helper = new WorkShareDialogHelper();
        helper.launchWorkShareDialog2(model, context);
    }

    public void shareAppraisal(final AppraisalShareModel model, BasicUserModel userModel){
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUrl(model.getImg());
        shareInfo.setTitle(model.getTitle());
        // Every occurrence of the literal text "name" in the description is replaced with the
        // user's nickname or alias.
        shareInfo.setDescription(model.getDesc().replace("name", userModel.getNickNameOrAlias()));
        shareInfo.setUrl(model.getUrl());
        SharePopup.show(context, shareInfo, new SharePopup.SharePopupListener() {
            @Override
            public void onPlatformSelected(String platform) {
                // The report is sent as soon as a platform is selected, not from onShared, and
                // both outcomes are ignored.
                WorkRepository.getInstance().shareAppraisal(statusId, new WorkRepository.CompletionCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });
            }

            @Override
            public void onShared() {

            }
        });
        // dialog is null when the single-entry path called this, so only a shown list dialog is
        // dismissed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void launchWorkShareDialog2(final WorkModel model , final Context context) {
        Log.d("WorkShareDialogUtils", "launchWorkShareDialog() called with: statusId = [" + statusId + "], mContext = [" + context + "]");
        this.context = context;
        this.statusId = model.getBasicStatus().getDisplayId();
        // True only for exactly one entry. A null or empty list falls to the else branch, which
        // shows a dialog holding just the trailing item.
        if(model.getAppraisalShare() != null && model.getAppraisalShare().size() != 0 && model.getAppraisalShare().size() == 1){
            shareAppraisal(model.getAppraisalShare().get(0), model.getUserInfo());
        } else {
            // The null check sits inside the loop condition, so a null list adds no rows.
            for(int i = 0 ; model.getAppraisalShare() != null && i < model.getAppraisalShare().size() ; i++){
                items.add(new DialogMenuItem((model.getAppraisalShare().get(i)).getName(), 0));
            }
            items.add(new DialogMenuItem("取消", 0));

            // The listeners are attached only when the dialog is first built.
            if (dialog == null) {
                dialog = new NormalListDialog(context, items);
                dialog.isTitleShow(false);
                dialog.layoutAnimation((LayoutAnimationController) null);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissed = true;
                    }
                });
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // With two entries, positions 0 and 1 share those entries and position 2
                        // is the trailing item, which dismisses the dialog. With a null list the
                        // trailing item sits at position 0.
                        if(model.getAppraisalShare() == null || position == model.getAppraisalShare().size()){
                            WorkShareDialogHelper.this.dialog.dismiss();
                        } else {
                            shareAppraisal(model.getAppraisalShare().get(position), model.getUserInfo());
                        }
                    }
                });
            }
            dialog.show();
        }

    }
}
