/*
 * Loads the best-angle image list through MeManager and serves it as pages of a PagerAdapter,
 * which the constructor posts on the event bus for the view to attach. A progress indicator is
 * shown while the request runs and hidden on success or failure. On success the received list
 * replaces the field and the adapter is told to redraw. Each page inflates the angle_tip layout
 * and loads the matching entry's image URL into it.
 */
package com.selnevo.coachol.module.upload.presenter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.me.MeManager;
import com.selnevo.coachol.model.models.BestAngle;
import com.selnevo.coachol.module.upload.event.TipPagerEvent;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestAnglePresenter extends Presenter {

  /**
   * Page views by position, so destroyItem removes the same view that instantiateItem added;
   * instantiating a position again overwrites its entry.
   */
  private Map<Integer, View> bestAngleViews = new HashMap<>();
  Context context;
  List<BestAngle> bestAngles = new ArrayList<>();
  PagerAdapter pagerAdapter;

  public BestAnglePresenter(final PresenterView presenterView) {
    super(presenterView);
    context = presenterView.getViewContext();

    showProgress();
    MeManager.getInstance().bestShot(new NetworkUtils.DataListener() {
      @Override
      public void onReceiveData(Object object) {
        // The listener hands over a plain Object, which is cast to the list this request returns.
        List<BestAngle> bestAngles = (List<BestAngle>) object;
        hideProgress();
        // Assigns the field rather than the local, so getCount and instantiateItem read the new
        // list.
        BestAnglePresenter.this.bestAngles = bestAngles;

        pagerAdapter.notifyDataSetChanged();
      }

      @Override
      public void onFailure(String message) {
        hideProgress();
      }
    });

    pagerAdapter = new PagerAdapter() {
      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(bestAngleViews.get(position));
      }

      @Override
      public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
      }

      @Override
      public int getCount() {
        // A null list from the callback yields zero pages instead of an exception.
        return bestAngles != null ? bestAngles.size() : 0;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added to the container by hand, as a PagerAdapter
        // must.
        View view = LayoutInflater.from(context).inflate(R.layout.angle_tip, null);
        bestAngleViews.put(position, view);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.pic);
        if (bestAngles != null) {
          simpleDraweeView.setImageURI(bestAngles.get(position).getImgUrl());
        }
        container.addView(view);
        return view;
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
      }
    };

    // Posted once the adapter exists; the subscriber attaches it to its pager.
    getBus().post(new TipPagerEvent(pagerAdapter));
  }
}
