/*
 * Base activity that ties each screen to the shared framework. It records itself in ActivityStack,
 * forwards lifecycle calls and activity results to the presenters registered on it, and is
 * subscribed to the application's main Otto bus from start or resume until pause. It also offers
 * progress dialogs, toasts and navigation by class name, which presenters reach through the
 * ProgressShower and ToastHelper adapters it hands out. A static count of started activities
 * triggers a shared refresh of GUID retry, server time, remote fetch and locale when the first
 * activity starts.
 */
package com.selnevo.support.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.remote.RemoteManager;
import com.selnevo.support.ui.util.StringResolver;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements PresenterView {
	/**
	 * At most one dialog is held, because showProgress dismisses the previous dialog before it
	 * creates a new one.
	 */
	private Dialog progressDialog;
	/**
	 * Pairs register and unregister calls on the bus, so repeated calls from several lifecycle
	 * methods do nothing.
	 */
	private boolean busRegistered = false;
	public BaseActivity() {
		super();
	}

	protected Object getExtraData() {
		return FrameworkApplication.getExtraData();
	}

	protected void setExtraData(Object data) {
		FrameworkApplication.setExtraData(data);
	}

	/**
	 * Subclasses may override this to supply their own dialog; this default ignores canCancel and
	 * returns a plain ProgressDialog.
	 */
	public Dialog createProgress(boolean canCancel) {
		return new ProgressDialog(this);
	}

	public void showProgress() {
		showProgress(false);
	}

	public void showProgress(boolean canCancel) {
		hideProgress();
		progressDialog = createProgress(canCancel);
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}


	public boolean startActivity(String activityClassName) {
		return startActivity(activityClassName, null);
	}

	/**
	 * The target is named by a class name string; FrameworkApplication resolves it and supplies
	 * the boolean result.
	 */
	public boolean startActivity(String activityClassName, Object data) {
		return FrameworkApplication.get(this).startActivity(this, activityClassName, data);
	}

	public boolean startActivityForResult(String activityClassName, int requestCode) {
		return startActivityForResult(activityClassName, null, requestCode);
	}

	public boolean startActivityForResult(String activityClassName, Object data, int requestCode) {
		return FrameworkApplication.get(this).startActivityForResult(this, activityClassName, data, requestCode);
	}

	protected com.squareup.otto.Bus getBus() {
		return FrameworkApplication.get(this).getMainBus();
	}

	public String getLogName() {
		return "undefined";
	}

	public String getLogInfo() {
		return null;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The counter spans all BaseActivity instances, so it reaches 1 only when no other one is
		// between onStart and onStop. Example: A starts (1), B starts before A stops (2), A stops
		// (1); B's start triggers no refresh.
		activityNumber++;
		// First started activity of the app: refresh shared state.
		if (activityNumber == 1) {
			CommonManager.getInstance().scheduleGuidRetry();
			CommonManager.getInstance().syncServerTime();
			RemoteManager.getInstance().fetch(null,null);
			AppInfoManager.getInstance().refreshLocale(this);
		}

		if (presenters != null) {
			for (int i=0;i<presenters.size();i++) {
				presenters.get(i).onStart(this);
			}
		}
		// registerBus is reached from onStart, onResume and onPresenterWillCreate. The
		// busRegistered flag makes repeats do nothing, so getBus().register(this) runs once per
		// pause-to-resume cycle.
		registerBus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (presenters != null) {
			for (int i=0;i<presenters.size();i++) {
				presenters.get(i).onResume(this);
			}
		}
		registerBus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (presenters != null) {
			for (int i=0;i<presenters.size();i++) {
				presenters.get(i).onPause();
			}
		}
		// Pausing leaves the bus, so events are not delivered while the activity is in the
		// background; onResume joins again.
		unregisterBus();
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityNumber--;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Presenters get onDestroy before the list is dropped; later loops skip because presenters
		// is null.
		if (presenters != null) {
			for (int i=0;i<presenters.size();i++) {
				presenters.get(i).onDestroy();
			}
			presenters.clear();
			presenters = null;
		}
		// Pairs with the push in onCreate.
		ActivityStack.getInstance().remove(this);
	}

	/**
	 * Filled by Presenter's constructor through registerPresenter, and created lazily, so it stays
	 * null for activities that have no presenters.
	 */
	private List<Presenter> presenters;

	@Override
	public void registerPresenter(Presenter presenter) {
		if (presenters == null) {
			presenters = new ArrayList<>();
		}
		presenters.add(presenter);
	}

	/**
	 * Presenter's constructor calls this before it registers itself, so the activity joins the bus
	 * before the presenter does.
	 */
	@Override
	public void onPresenterWillCreate() {
		registerBus();
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	@Override
	public Presenter.ProgressShower getShower() {
		// Each call returns a new adapter; Presenter keeps it and routes its progress calls to
		// this activity.
		return new Presenter.ProgressShower() {
			@Override
			public void showProgress(boolean cancelable) {
				BaseActivity.this.showProgress(cancelable);
			}

			@Override
			public void hideProgress() {
				BaseActivity.this.hideProgress();
			}
		};
	}

	@Override
	public Presenter.ToastHelper getToastHelper() {
		return new Presenter.ToastHelper() {
			@Override
			public void toast(String msg, boolean longDuration) {
				BaseActivity.this.toast(msg, longDuration);
			}

			@Override
			public void toast(int msgId, boolean longDuration) {
				BaseActivity.this.toast(msgId, longDuration);
			}
		};
	}

	protected String string(@StringRes int resId) {
		return StringResolver.resolve(this, resId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (presenters != null) {
			for (int i=0;i<presenters.size();i++) {
				// Every presenter gets the same result together with the current shared extra
				// data.
				presenters.get(i).onActivityResult(this, requestCode, resultCode, data, getExtraData());
			}
		}
	}

	public void toast(@StringRes int msgId) {
		toast(msgId, false);
	}

	public void toast(@StringRes int msgId, boolean longDuration) {
		Toast.makeText(this, msgId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public void toast(String msg) {
		toast(msg, false);
	}

	public void toast(String msg, boolean longDuration) {
		Toast.makeText(this, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	@Override
	public void finish() {
		super.finish();
		// Both ids must be non-zero. With the default zeros nothing is overridden, so a subclass
		// has to override both methods to get a closing transition.
		if (closeEnterAnimation() != 0 && closeExitAnimation() != 0) {
			overridePendingTransition(closeEnterAnimation(), closeExitAnimation());
		}
	}

	public int closeEnterAnimation() {
		return 0;
	}

	public int closeExitAnimation() {
		return 0;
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

	/**
	 * Static, so it is shared by all BaseActivity instances and drives the first-start refresh in
	 * onStart.
	 */
	private static int activityNumber = 0;
}
