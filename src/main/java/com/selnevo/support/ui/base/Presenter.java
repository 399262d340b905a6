/*
 * Base presenter hosted by a BaseActivity or BaseFragment. The constructor wires it to its view in
 * a fixed order. The view joins the bus, the presenter takes the bus and the view's progress and
 * toast adapters, then registers with the view to receive lifecycle calls. It then joins the bus
 * itself and finally runs onCreate. onPause and onDestroy leave the bus and onResume joins it
 * again.
 */
package com.selnevo.support.ui.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;

import com.selnevo.support.framework.FrameworkApplication;

public class Presenter {
	public interface ProgressShower {
		void showProgress(boolean cancelable);
		void hideProgress();
	}

	public interface ToastHelper {
		void toast(String msg, boolean longDuration);
		void toast(int msgId, boolean longDuration);
	}

	public Presenter(PresenterView view) {
		view.onPresenterWillCreate();
		// The bus is fixed at construction; getBus always returns this instance.
		bus = FrameworkApplication.get(view.getViewContext()).getMainBus();
		progressShower = view.getShower();
		toastHelper = view.getToastHelper();
		// From here on, the view forwards its lifecycle calls and activity results to this
		// presenter.
		view.registerPresenter(this);
		registerBus();
		// Runs last, with every field set, so overrides can use getBus, showProgress and toast.
		// Because it is called from this constructor, a subclass's own field initializers have not
		// run yet.
		onCreate(view.getViewContext());
	}

	public void onCreate(Context context) {

	}

	public void onStart(Context context) {

	}

	/**
	 * Joins the bus again after a pause; onStart leaves the subscription unchanged.
	 */
	public void onResume(Context context) {
		registerBus();
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, Object extras) {

	}

	public void onPause() {
		unregisterBus();
	}

	public void onDestroy() {
		unregisterBus();
	}

	/**
	 * Keeps register and unregister paired: a repeated registerBus or unregisterBus call does nothing.
	 */
	private boolean attached = false;

	protected final com.squareup.otto.Bus getBus() {
		return bus;
	}

	private ProgressShower progressShower;
	private ToastHelper toastHelper;
	private com.squareup.otto.Bus bus;

	public void unregisterBus() {
		if(attached) {
			getBus().unregister(this);
			attached = false;
		}
	}

	public void registerBus() {
		if(!attached) {
			getBus().register(this);
			attached = true;
		}
	}

	public void showProgress() {
		showProgress(false);
	}

	public void showProgress(boolean cancelable) {
		// With no adapter these calls do nothing.
		if (progressShower != null) {
			progressShower.showProgress(cancelable);
		}
	}

	public void hideProgress() {
		if (progressShower != null) {
			progressShower.hideProgress();
		}
	}

	public boolean startActivity(Context context, String activityClassName) {
		return startActivity(context, activityClassName, null);
	}

	public boolean startActivity(Context context, String activityClassName, Object data) {
		return FrameworkApplication.get(context).startActivity(context, activityClassName, data);
	}

	public boolean startActivityForResult(Context context, String activityClassName, Object data, int requestCode) {
		return FrameworkApplication.get(context).startActivityForResult(context, activityClassName, data, requestCode);
	}

	public void toast(@StringRes int msgId) {
		toast(msgId, false);
	}

	public void toast(@StringRes int msgId, boolean longDuration) {
		if (toastHelper != null) {
			toastHelper.toast(msgId, longDuration);
		}
	}

	public void toast(String msg) {
		toast(msg, false);
	}

	public void toast(String msg, boolean longDuration) {
		if (toastHelper != null) {
			toastHelper.toast(msg, longDuration);
		}
	}
}
