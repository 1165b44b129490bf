/*
 * Runs its countdown on the view's own message queue. beginRun posts this Runnable, and each run
 * subtracts one second and reposts itself until the total reaches zero. Detaching from the window
 * drops the pending posts.
 */
package com.briviza.cclivetreasure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown text: setTime sets the remaining hours, minutes and seconds, beginRun counts down once
 * a second and shows the remaining time as HH:mm:ss until it reaches zero.
 */
public class MyTimerTextView extends TextView implements Runnable {
    private long hour, minute, second;
    private boolean run = false;

    public MyTimerTextView(Context context) {
        super(context);
    }

    public MyTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        showTime();
    }

    public boolean isRun() {
        return run;
    }

    public void beginRun() {
        run = true;
        // Removing first keeps repeated beginRun calls from stacking several pending ticks, which
        // would count down faster than once a second.
        removeCallbacks(this);
        postDelayed(this, 1000);
    }

    @Override
    public void run() {
        if (!run) {
            return;
        }
        // Converts to total seconds, subtracts one and splits the result back: 01:00:00 gives
        // 3599, which is hour 0, minute 59, second 59.
        long left = hour * 3600 + minute * 60 + second - 1;
        if (left < 0) {
            left = 0;
        }
        hour = left / 3600;
        minute = left % 3600 / 60;
        second = left % 60;
        showTime();
        if (left > 0) {
            postDelayed(this, 1000);
        } else {
            run = false;
        }
    }

    private void showTime() {
        setText(String.format("%02d:%02d:%02d", hour, minute, second));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
        run = false;
    }
}
