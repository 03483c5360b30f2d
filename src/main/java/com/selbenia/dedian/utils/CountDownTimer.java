/*
 * Runs a countdown on a Handler bound to the main looper. start() calls onStart, records the stop
 * time on the elapsedRealtime clock and posts the first message. Each handled message computes the
 * time left, calls onTick and reposts itself, subtracting the time onTick took, until the time
 * runs out and onFinish is called. onTick and onFinish always run on the main thread, while
 * onStart runs on whichever thread calls start(). Both start() and the handler lock this instance.
 */
package com.selbenia.dedian.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时：与 android.os.CountDownTimer 相同的节拍，另在开始时回调 onStart()
 */
public abstract class CountDownTimer {
    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final CountDownTimer start() {
        onStart();
        // For a zero or negative duration, onStart and onFinish both run synchronously and no
        // message is posted.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        // elapsedRealtime ignores wall-clock changes, so changing the device time does not shift
        // the countdown.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // 第一次 onTick 在一个间隔之后，与 onStart 显示的总时长衔接
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), Math.min(mCountdownInterval, mMillisInFuture));
        return this;
    }

    public abstract void onStart();

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    if (millisLeft < mCountdownInterval) {
                        // In the last partial interval the wait is only the time remaining, so
                        // onFinish lands on the stop time; 300 ms left with a 20 ms tick gives
                        // 280.
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        delay = mCountdownInterval - lastTickDuration;
                        while (delay < 0) delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
