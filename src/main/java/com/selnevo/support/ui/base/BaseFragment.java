/*
 * Fragment counterpart of BaseActivity: it hosts registered presenters, forwards lifecycle calls
 * and activity results to them, and is subscribed to the main Otto bus from start or resume until
 * pause or view destruction. Progress dialogs and toasts are passed to a host activity that is a
 * BaseActivity. Presenters reach them through the ProgressShower and ToastHelper adapters handed
 * out here. Navigation by class name goes through FrameworkApplication, with the fragment as the
 * starting component.
 */
package com.selnevo.support.ui.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.selnevo.support.framework.FrameworkApplication;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements PresenterView {
    public BaseFragment() {
        super();
    }

    /**
     * Pairs register and unregister calls, since onPause, onDestroyView, onStart, onResume and
     * onPresenterWillCreate can all reach them.
     */
    private boolean busRegistered = false;

    /**
     * The bus is looked up through the host activity each time it is needed.
     */
    protected com.squareup.otto.Bus getBus() {
        return FrameworkApplication.get(getActivity()).getMainBus();
    }

    protected boolean startActivity(String activityClassName) {
        return startActivity(activityClassName, null);
    }

    protected boolean startActivity(String activityClassName, Object data) {
        return FrameworkApplication.get(getContext()).startActivity(this, activityClassName, data);
    }

    protected boolean startActivityForResult(String activityClassName, int requestCode) {
        return startActivityForResult(activityClassName, null, requestCode);
    }

    protected boolean startActivityForResult(String activityClassName, Object data, int requestCode) {
        return FrameworkApplication.get(getContext()).startActivityForResult(this, activityClassName, data, requestCode);
    }

    protected Object getExtraData() {
        BaseActivity parentActivity = ((BaseActivity)getActivity());
        if (parentActivity instanceof BaseActivity) {
            return parentActivity.getExtraData();
        }
        return null;
    }

    /**
     * Returns an empty string, where BaseActivity returns null.
     */
    public String getLogInfo() {
        return "";
    }

    /**
     * Uses the host's log name, falling back to "undefined", which is also BaseActivity's default.
     */
    public String getLogName() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity)getActivity()).getLogName();
        }
        return "undefined";
    }

    public void showProgress() {
        showProgress(false);
    }

    /**
     * Uses the host's single progress dialog, so showing progress from the fragment replaces any
     * dialog the activity already shows, and the reverse.
     */
    public void showProgress(boolean canCancel) {
        BaseActivity activity = ((BaseActivity)getActivity());
        if (activity instanceof BaseActivity) {
            activity.showProgress(canCancel);
        }
    }

    public void hideProgress() {
        BaseActivity activity = ((BaseActivity)getActivity());
        if (activity instanceof BaseActivity) {
            activity.hideProgress();
        }
    }

    public void toast(@StringRes int msgId) {
        toast(msgId, false);
    }

    public void toast(@StringRes int msgId, boolean longDuration) {
        BaseActivity activity = ((BaseActivity)getActivity());
        if (activity instanceof BaseActivity) {
            activity.toast(msgId, longDuration);
        }
    }

    public void toast(String msg) {
        toast(msg, false);
    }

    public void toast(String msg, boolean longDuration) {
        BaseActivity activity = ((BaseActivity)getActivity());
        if (activity instanceof BaseActivity) {
            activity.toast(msg, longDuration);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragment presenters receive onPause here rather than onDestroy, then the list is dropped
        // so later loops skip.
        pauseAllPresenters();
        if (presenters != null) {
            presenters.clear();
            presenters = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view is destroyed but the fragment is not, as on the back stack, presenters are
        // paused and the fragment leaves the bus, so a fragment without a view receives no events.
        pauseAllPresenters();
        unregisterBus();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (presenters != null) {
            for (int i = 0; i < presenters.size(); i++) {
                // Presenters get the host activity as their context, not the fragment.
                presenters.get(i).onResume(getActivity());
            }
        }
        registerBus();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenters != null) {
            for (int i = 0; i < presenters.size(); i++) {
                presenters.get(i).onStart(getActivity());
            }
        }
        registerBus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenters != null) {
            for (int i = 0; i < presenters.size(); i++) {
                presenters.get(i).onActivityResult(getActivity(), requestCode, resultCode, data, getExtraData());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAllPresenters();
        unregisterBus();
    }


    /**
     * Called from onPause, onDestroyView and onDestroy. Presenter.onPause only leaves the bus, and
     * its attached flag makes the repeated calls do nothing.
     */
    private void pauseAllPresenters() {
        if (presenters != null) {
            for (int i = 0; i < presenters.size(); i++) {
                presenters.get(i).onPause();
            }
        }
    }

    private void registerBus() {
        if (!busRegistered) {
            getBus().register(this);
            busRegistered = true;
        }
    }

    private void unregisterBus() {
        if (busRegistered) {
            getBus().unregister(this);
            busRegistered = false;
        }
    }

    private List<Presenter> presenters;

    @Override
    public void registerPresenter(Presenter presenter) {
        if (presenters == null) {
            presenters = new ArrayList<>();
        }
        presenters.add(presenter);
    }

    /**
     * Presenter's constructor calls this first, so the fragment joins the bus before the presenter
     * does.
     */
    @Override
    public void onPresenterWillCreate() {
        registerBus();
    }

    @Override
    public Context getViewContext() {
        // Presenter's constructor uses this context to find the application and passes it to
        // onCreate, while the lifecycle callbacks pass getActivity().
        return getContext();
    }

    @Override
    public Presenter.ProgressShower getShower() {
        // The adapter routes presenter progress calls through the fragment to the host activity.
        return new Presenter.ProgressShower() {
            @Override
            public void showProgress(boolean cancelable) {
                BaseFragment.this.showProgress(cancelable);
            }

            @Override
            public void hideProgress() {
                BaseFragment.this.hideProgress();
            }
        };
    }

    @Override
    public Presenter.ToastHelper getToastHelper() {
        // Toasts requested by presenters go through the fragment, so they appear only when the
        // host is a BaseActivity.
        return new Presenter.ToastHelper() {
            @Override
            public void toast(String msg, boolean longDuration) {
                BaseFragment.this.toast(msg, longDuration);
            }

            @Override
            public void toast(int msgId, boolean longDuration) {
                BaseFragment.this.toast(msgId, longDuration);
            }
        };
    }
}
