/*
 * Fetches the user's accessible works from MomentApi and keeps only "amaze_video" entries that
 * have a display id and a positive duration, handing them to an OrderChooseVideoAdapter. The
 * constructor starts the request, then creates the adapter and posts it on the bus as a
 * ChooseAdapterEvent so the subscribing activity can attach it. When data arrives, the filtered
 * videos go into that same adapter. The blank image and text placeholders are hidden only when at
 * least one work comes back.
 */
package com.selnevo.coachol.module.order;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.model.work.BaseWorkListModelForPreWorkModel;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.order.adapter.OrderChooseVideoAdapter;
import com.selnevo.coachol.module.order.event.ChooseAdapterEvent;
import com.selnevo.coachol.module.work.remote.MomentApi;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;

import java.util.ArrayList;
import java.util.List;

class ChooseVideoPresenter extends Presenter {

    /**
     * Filtered videos, appended on each response; this list instance itself is given to the
     * adapter.
     */
    private List<VideoModel> videos = new ArrayList<>();
    private OrderChooseVideoAdapter adapter;

    public ChooseVideoPresenter(PresenterView view, SimpleDraweeView blank, TextView text) {
        super(view);
        showProgress();
        MomentApi.getInstance().fetchAccessVideo(new NetworkUtils.DataListener<BaseWorkListModelForPreWorkModel>() {
            @Override
            public void onReceiveData(BaseWorkListModelForPreWorkModel o) {
                hideProgress();
                List<WorkModel> workModels = o.toBaseModelList().getData();
                // On a null or empty result the placeholders stay visible as the empty state.
                if(workModels != null && workModels.size() >0){
                    blank.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                }
                // A null list is replaced by an empty one, so the loop simply runs zero times.
                for (WorkModel workModel : workModels != null ? workModels : new ArrayList<WorkModel>()) {
                    if (workModel.getBasicStatus().getType().equals("amaze_video")) {
                        if (workModel.getBasicStatus().getVideo().getDisplayId() != null
                                && workModel.getBasicStatus().getVideo().getDuration() > 0) {
                            // Copies the work's paid flag and its status display id onto the
                            // video; SelectOrderVideoActivity later joins these status ids when
                            // binding the order.
                            workModel.getBasicStatus().getVideo().setPaid(workModel.getPaid());
                            workModel.getBasicStatus().getVideo().setStatusId("" + workModel.getBasicStatus().getDisplayId());
                            videos.add(workModel.getBasicStatus().getVideo());
                        }
                    }
                }
                // Replaces the adapter's list and redraws the grid.
                adapter.setVideos(videos);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String reason) {
                // On failure only the progress indicator is removed; the grid stays empty.
                hideProgress();
            }
        });
        adapter = new OrderChooseVideoAdapter(view.getViewContext());
        // OrderChooseVideoActivity.getAdapter receives this event, attaches the adapter and
        // applies its selection limits.
        getBus().post(new ChooseAdapterEvent(adapter));
    }

}
