/*
 * Abstract splash screen that obtains permissions, starts the framework, may show an ad, then
 * opens the main activity. onCreate asks for the phone permission and PermissionHelper then moves
 * on to storage. The storage grant initialises the framework and sets storageGranted. onResume
 * then starts a countdown, and when no routers exist it queues onFrameworkReady on the TaskQueue.
 * A 500 ms poll waits for the queue, cross-fades to the ad once a bitmap is available, and updates
 * the skip label. When the countdown ends it navigates. Skip, ad tap or pausing also call
 * goToMain, and the skipped and navigated flags stop further polling.
 */
package com.selnevo.support.ui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.app.TaskQueue;
import com.selnevo.support.ui.R;

public abstract class SplashActivity2 extends BaseActivity {
	protected ImageView splashView;
	protected ImageView adView;
	protected Button skipButton;

	/**
	 * Set when the ad fade-in ends and used to measure the reported viewing time.
	 */
	private long adShownTime;
	/**
	 * Absolute wall-clock time in milliseconds at which the poll navigates away.
	 */
	private long countdownEnd;
	private boolean skipped;
	private boolean navigated;
	private Bitmap adBitmap;

	// Polls every 500 ms until the ad is shown or the countdown has run out.
	private void scheduleCheck() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Every pending poll checks these flags first, so queued polls stop after a skip
				// or navigation.
				if (skipped || navigated) {
					return;
				}

				if (TaskQueue.getInstance().isRunning()) {
					scheduleCheck();
				} else {
					// The ad is taken at most once, because adBitmap stays set afterwards. For
					// that case polling continues from the fade-in listener in showAd, not from
					// here.
					if (adBitmap == null && getAdBitmap() != null && !getAdBitmap().isRecycled()) {
						adBitmap = getAdBitmap();
						showAd();
					} else {
						if (adBitmap != null) {
							updateSkipLabel();
						}

						if (System.currentTimeMillis() >= countdownEnd) {
							goToMain();
						} else {
							scheduleCheck();
						}
					}
				}
			}
		}, 500L);
	}

	private void updateSkipLabel() {
		skipButton.setVisibility(View.VISIBLE);
		long timeLeft = countdownEnd - System.currentTimeMillis();
		// The label rounds up to whole seconds. Example: 2300 ms left gives 2300/1000+1 = 3, and 0
		// to 999 ms gives 1. A negative remainder is clamped to -1000, which displays 0.
		timeLeft = (timeLeft < 0 ? -1000 : timeLeft);
		skipButton.setText(string(R.string.splash_skip) + " " + (timeLeft / 1000 + 1));
	}

	private void showAd() {
		if (adBitmap == null) {
			scheduleCheck();
			return;
		}

		// A visible ad view means the fade has already run, so only polling resumes.
		if (adView.getVisibility() == View.VISIBLE) {
			scheduleCheck();
			return;
		}

		skipped = false;
		adView.setImageBitmap(adBitmap);
		adView.setVisibility(View.VISIBLE);

		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(500L);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				adShownTime = System.currentTimeMillis();
				// The countdown is restarted from the end of the fade-in. The ad therefore stays
				// for getAdDuration() ms once fully visible, replacing the 1 s or 3 s splash
				// countdown.
				countdownEnd = adShownTime + getAdDuration();
				scheduleCheck();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});


		AlphaAnimation animation2 = new AlphaAnimation(1f, 0f);
		animation2.setDuration(250L);
		animation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				splashView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		adView.startAnimation(animation);
		splashView.startAnimation(animation2);
	}

	private void goToMain() {
		// The viewing time is reported only when an ad was shown. Clearing adBitmap keeps a later
		// call from reporting again.
		if (adBitmap != null) {
			adBitmap = null;
			reportAdDuration(System.currentTimeMillis() - adShownTime);
		}

		TaskQueue.release();
		navigated = true;
		startActivity(getMainActivityName());
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the app-settings screen opened by showSettingsDialog. Returning from
		// it checks the phone permission again, and the flow continues to storage if it is now
		// granted.
		if (requestCode == 0) {
			askPhonePermission();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splashView = (ImageView)findViewById(R.id.splash);
		adView = (ImageView)findViewById(R.id.ad);
		skipButton = (Button)findViewById(R.id.skip);

		splashView.setImageResource(getSplashImageRes());
		splashView.setVisibility(View.VISIBLE);
		skipButton.setVisibility(View.GONE);
		adView.setVisibility(View.GONE);

		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (skipped) {
					return;
				}
				skipped = true;
				goToMain();
			}
		});

		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getAdTarget() == null || skipped) {
					return;
				}
				skipped = true;
				goToMain();
				// goToMain first opens the main activity and finishes the splash, then the ad
				// target is started on top of it.
				startActivity(getAdTarget());
			}
		});

		skipped = false;
		navigated = false;

		askPhonePermission();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Before storage is granted, the guard keeps pauses caused by permission prompts or the
		// settings screen from navigating. Afterwards, leaving the splash goes straight to the
		// main activity.
		if (!navigated && storageGranted) {
			goToMain();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The storage grant arrives in onRequestPermissionsResult before this onResume, or in
		// onCreate when it is already held, so the countdown starts only once the framework has
		// been initialised.
		if(storageGranted) {
			startCountdown();
		}
	}

	protected abstract @DrawableRes int getSplashImageRes();

	protected abstract String getMainActivityName();

	protected abstract String getAdTarget();

	protected abstract Bitmap getAdBitmap();

	protected abstract long getAdDuration();

	protected abstract void reportAdDuration(long adDuration);

	protected abstract void onFrameworkReady();

	protected void initFramework2() {
		FrameworkApplication.get(this).initFramework();
	}

	protected void showSettingsDialog(String settingName) {
		// However the dialog is closed, the app's details settings screen opens for result with
		// request code 0, and onActivityResult handles the return.
		new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.DeviceDefault_Light_ButtonBar_AlertDialog))
				.setTitle(settingName)
				.setMessage(string(R.string.need_setting))
				.setPositiveButton(string(R.string.confirm), null).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						startActivityForResult(intent, 0);
					}
				}).show();
	}

	void onPhonePermissionGranted() {
		askStoragePermission();
	}

	void onStoragePermissionGranted() {
		runAction(new SplashAction() {
			@Override
			public void execute() {
				initFramework2();
				storageGranted = true;
			}
		});
	}

	void askPhonePermission() {
		PermissionHelper.requestPhonePermission(this);
	}

	void showPhoneRationale() {
		showSettingsDialog(string(R.string.phone_permission));
	}

	void askStoragePermission() {
		PermissionHelper.requestStoragePermission(this);
	}

	void showStorageRationale() {
		showSettingsDialog(string(R.string.storage_permission));
	}

	protected interface SplashAction {
		void execute();
	}

	/**
	 * Hook that runs the action at once by default; an override decides when the storage-granted
	 * initialisation happens.
	 */
	protected void runAction(SplashAction action) {
		action.execute();
	}

	protected void startCountdown() {
		// The countdown is 1 s when routers exist, and 3 s with onFrameworkReady queued when none
		// do. The poll keeps rescheduling while the queue runs. Example: a queue that takes 5 s
		// lets the 3 s countdown expire, so navigation happens on the first poll after the queue
		// finishes, unless an ad bitmap appears first.
		countdownEnd = System.currentTimeMillis() + 1000;
		if (FrameworkApplication.routersCount() == 0) {
			countdownEnd = System.currentTimeMillis() + 3000;
			TaskQueue.getInstance().enqueue(new Runnable() {
				@Override
				public void run() {
					onFrameworkReady();
				}
			});

			TaskQueue.getInstance().start(new TaskQueue.Listener() {
				@Override
				public void onTaskStarted(Runnable runnable) {

				}

				@Override
				public void onTaskFinished(Runnable runnable) {

				}

				@Override
				public void onQueueEmpty() {

				}
			});
		}

		scheduleCheck();
	}

	/**
	 * Set only by the action that runs once storage is granted; onPause and onResume depend on it.
	 */
	private boolean storageGranted = false;
}
