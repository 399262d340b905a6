/*
 * Keeps a process-wide record of live activities in creation order, so code can look one up by
 * simple class name, read the newest one, or finish all of them at once. BaseActivity pushes each
 * activity in onCreate and removes it in onDestroy, and all callers share the one lazily created
 * instance.
 */
package com.selnevo.support.ui.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	private ActivityStack(){
		activities = new Stack<>();
	}
	private static Stack<Activity> activities;
	private static ActivityStack instance;


	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}


	public Activity findActivity(String simpleClassName) {
		for (Activity a : activities) {
			if (a.getClass().getSimpleName().equals(simpleClassName)) {
				return a;
			}
		}
		return null;
	}

	public void push(Activity activity) {
		if (activities == null) {
			activities = new Stack<Activity>();
		}
		activities.add(activity);
	}

	public Activity peek() {
		return activities.size() == 0 ? null : activities.lastElement();
	}

	/**
	 * Scans from the newest end, so when several instances of one class are on the stack the most
	 * recently pushed one is returned; findActivity scans from the oldest end instead.
	 */
	public Activity findLatestActivity(String simpleClassName) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass().getSimpleName().equals(simpleClassName)) {
				return activities.get(i);
			}
		}
		return null;
	}

	public void remove(Activity activity){
		if(activity!=null) {
			activities.remove(activity);
		}
	}

	public void finishAll() {
		int size = activities.size();
		for (int i = 0; i < size; i++) {
			if (activities.get(i) != null) {
				activities.get(i).finish();
			}
		}
		activities.clear();
	}

	public boolean containsActivity(String simpleClassName) {
		for (Activity a : activities) {
			if (a.getClass().getSimpleName().equals(simpleClassName)) {
				return true;
			}
		}
		return false;
	}

	public boolean isEmpty(){
		return activities.size() == 0;
	}

}
