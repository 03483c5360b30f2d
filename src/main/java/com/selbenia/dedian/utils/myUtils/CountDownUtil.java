package com.selbenia.dedian.utils.myUtils;

import android.os.CountDownTimer;

/**
 * Starts a countdown that reports the remaining time each second as hours, minutes and seconds
 * strings, and returns its timer, which the caller cancels when its screen closes.
 */
public class CountDownUtil {
    public static CountDownTimer setListener(long millisInFuture, final CountDownListener listener){
        return new CountDownTimer(millisInFuture,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Hours are not capped at 24; 90,061,000 ms gives "25", "01", "01". Minutes and
                // seconds are zero-padded, hours are not.
                int hour = (int) (millisUntilFinished / (1000 * 60 * 60));
                int minute = (int) (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                int second = (int) (millisUntilFinished % (1000 * 60 * 60) % (1000 * 60)) / 1000;
                listener.getTime(String.valueOf(hour),addbyte(String.valueOf(minute)),addbyte(String.valueOf(second)));
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Pads a single digit to two characters, so "5" becomes "05"; longer strings pass through
     * unchanged.
     */
    private static String addbyte(String timeNumber){
        if (timeNumber.length()==1){
            return "0"+timeNumber;
        }else {
            return timeNumber;
        }
    }

    public interface CountDownListener {
        void getTime(String hour, String minute, String second);
    }

}
