/*
 * Shows a remaining duration as day, hour, minute and second labels with colon labels between
 * them, all in one inner row added as this view's child. The constructor reads styling from the
 * countdown styleable into fields first, then builds the row, so those fields style the labels
 * when they are created. Callers push a millisecond value through setTime whenever the display
 * should change; the view keeps no clock of its own.
 */
package com.selbenia.dedian.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;

public class CountDownView extends LinearLayout {
    private Context mContext;
    //全局控件
    private LinearLayout ll;
    private TextView tv_d;
    private TextView tv_h;
    private TextView tv_m;
    private TextView tv_s;
    private TextView tv_colon_d;
    private TextView tv_colon_h;
    private TextView tv_colon_s;
    /**
     * These arrays only let the styling loops in CreatView treat the four number labels, and the
     * three colon labels, alike; their order has no effect on layout.
     */
    private TextView[] textViews_text;
    private TextView[] textViews_colon;
    //全局变量
    private Drawable setDrawable;
    private Drawable setDrawable_sub;
    /**
     * Color strings go through Color.parseColor, so a value it cannot parse makes view creation
     * throw.
     */
    private String color_bg;
    private String color_text;
    private String color_colon;
    private int text_size = 12;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Attributes must be read before CreatView, because labels are styled only once, at
        // creation; later changes to these fields do not reach them.
        initAttributes(attrs);
        CreatView();
    }

    private void initAttributes(AttributeSet attrs) {
        // Values are read by position: 0 background color, 1 colon color, 2 text color, 3 row
        // drawable, 4 number label drawable, 5 text size, which keeps the default 12 when absent.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.countdown);
        color_bg = ta.getString(0);
        text_size = ta.getInteger(5, text_size);
        color_text = ta.getString(2);
        color_colon = ta.getString(1);
        setDrawable = ta.getDrawable(3);
        setDrawable_sub = ta.getDrawable(4);
        if (color_bg != null) {
            setColor_bg(color_bg);
        }
        if (color_text != null) {
            setTextColor(color_text);
        }
        if (color_colon != null) {
            setColonColor(color_colon);
        }
        if (text_size != 0) {
            setTextSize(text_size);
        }
        if (setDrawable != null) {
            setDrawable(setDrawable);
        }
        if (setDrawable_sub != null) {
            setDrawable_sub(setDrawable_sub);
        }
        ta.recycle();
    }

    public void setTime(long time) {
        // Splits milliseconds by division and remainder: 90061000 ms gives 1 day, 1 hour, 1
        // minute, 1 second, shown as 01:01:01:01. Days are unbounded, hours stay 0–23, minutes and
        // seconds 0–59, and leftover milliseconds are dropped.
        long day = time / (24 * 60 * 60 * 1000);
        long hour = (time % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = time % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000);
        long s = time % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000) / 1000;
        // With zero days the day label and its colon leave the layout, so 3723000 ms shows
        // 01:02:03.
        tv_d.setVisibility(day == 0 ? GONE : VISIBLE);
        tv_colon_d.setVisibility(day == 0 ? GONE : VISIBLE);
        tv_d.setText(forMatString(day));
        tv_h.setText(forMatString(hour));
        tv_m.setText(forMatString(min));
        tv_s.setText(forMatString(s));
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    //set
    private void setColor_bg(String color_bg) {
        this.color_bg = color_bg;
    }

    private void setDrawable(Drawable setDrawable) {
        this.setDrawable = setDrawable;
    }

    private void setDrawable_sub(Drawable setDrawable_sub) {
        this.setDrawable_sub = setDrawable_sub;
    }

    private void setTextSize(int text_size) {
        this.text_size = text_size;
    }

    private void setTextColor(String color_text) {
        this.color_text = color_text;
    }

    private void setColonColor(String color_colon) {
        this.color_colon = color_colon;
    }

    public void setLinearLayoutMargin(int margins_l, int margins_t, int margins_r, int margins_b) {
        // The cast holds because CreatView added ll to this LinearLayout, so its params are
        // LinearLayout.LayoutParams.
        ViewGroup.LayoutParams params = ll.getLayoutParams();
        ((LayoutParams) params).setMargins(margins_l, margins_t, margins_r, margins_b);
        ll.setLayoutParams(params);
        invalidate();
    }

    /**
     * Values below 10 get one leading zero, so 7 becomes "07"; larger ones, such as 123 days,
     * print in full.
     */
    public String forMatString(long dt) {
        StringBuilder stringBuilder = new StringBuilder();
        if (dt < 10) {
            stringBuilder.append("0").append(dt);
        } else {
            stringBuilder.append(dt);
        }
        return stringBuilder.toString();
    }

    public void CreatView() {
        ll = new LinearLayout(mContext);
        tv_d = new TextView(mContext);
        tv_h = new TextView(mContext);
        tv_m = new TextView(mContext);
        tv_s = new TextView(mContext);
        tv_colon_d = new TextView(mContext);
        tv_colon_h = new TextView(mContext);
        tv_colon_s = new TextView(mContext);
        tv_colon_d.setText(":");
        tv_colon_h.setText(":");
        tv_colon_s.setText(":");
        textViews_text = new TextView[]{tv_s, tv_m, tv_h, tv_d};
        textViews_colon = new TextView[]{tv_colon_d, tv_colon_h, tv_colon_s};

        for (int i = 0; i < textViews_text.length; i++) {
            if (!TextUtils.isEmpty(color_text)) {
                textViews_text[i].setTextColor(Color.parseColor(color_text));
            }
            // A size of 0 counts as unset and leaves the platform text size.
            if (text_size != 0) {
                textViews_text[i].setTextSize(text_size);
            }
        }

        for (int i = 0; i < textViews_colon.length; i++) {
            if (!TextUtils.isEmpty(color_colon)) {
                textViews_colon[i].setTextColor(Color.parseColor(color_colon));
            }
            if (text_size != 0) {
                textViews_colon[i].setTextSize(text_size);
            }
        }

        for (int i = 0; i < textViews_text.length; i++) {
            if (setDrawable_sub != null) {
                textViews_text[i].setBackground(setDrawable_sub);
            }
            textViews_text[i].setGravity(Gravity.CENTER);
        }

        if (setDrawable != null) {
            ll.setBackground(setDrawable);
        }
        // A background color is applied after the drawable and replaces it, so color_bg wins when
        // both are set.
        if (!TextUtils.isEmpty(color_bg)) {
            ll.setBackgroundColor(Color.parseColor(color_bg));
        }

        // Child order fixes the on-screen sequence day, colon, hour, colon, minute, colon, second;
        // tv_colon_s is the colon between minutes and seconds.
        ll.addView(tv_d);
        ll.addView(tv_colon_d);
        ll.addView(tv_h);
        ll.addView(tv_colon_h);
        ll.addView(tv_m);
        ll.addView(tv_colon_s);
        ll.addView(tv_s);
        addView(ll);
    }

}
