/*
 * Drives the resend countdown on a verification-code button. start sets 60, and count rewrites the
 * TextView once per second through a main-thread Handler, then restores the send hint. An attach
 * listener pauses the ticks when the view leaves the window and resumes them a second after it
 * returns, keeping the number where it stopped.
 */
package com.telrevel.account.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telrevel.account.R;
import com.selnevo.support.ui.util.StringResolver;

public class VerifyCodeCounter {

    private TextView textView;
    private int sendHintResId;
    /**
     * Holds the next number to show, and 0 means idle. isCounting turns false once "1" is on
     * screen, one second before the hint returns.
     */
    private int countDown = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    public VerifyCodeCounter(TextView textView, int sendHintResId) {
        this.textView = textView;
        this.sendHintResId = sendHintResId;
        if (textView != null) {
            textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (countDown != 0) {
                        // Clears any pending tick first, so attaching twice cannot start two tick
                        // chains.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                count();
                            }
                        }, 1 * 1000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }
    }

    private void count() {
        if (countDown == 0) {
            textView.setText(sendHintResId);
        } else {
            // Shows the number, then decrements it. Starting from 60 the view reads 60, 59 ... 1,
            // and the tick after 1 finds 0 and shows the hint.
            textView.setText((countDown--) + StringResolver.resolveString(textView.getContext(), R.string.code_count_sec));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    count();
                }
            };
            handler.postDelayed(runnable, 1 * 1000);
        }
    }

    public boolean isCounting() {
        return countDown != 0;
    }

    public void start() {
        if (countDown == 0 && textView != null) {
            countDown = 60;
            handler.removeCallbacksAndMessages(null);
            count();
        }
    }
}
