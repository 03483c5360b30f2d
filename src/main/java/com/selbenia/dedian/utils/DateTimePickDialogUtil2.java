/*
 * Builds and shows an AlertDialog with a DatePicker and, optionally, a 24-hour TimePicker, both
 * preset from a string parsed with the given pattern. When the "设置" button is pressed it rebuilds
 * a Calendar from the pickers, writes it into the EditText with the same pattern and sets isEdit.
 * Cancelling changes nothing. Because one pattern both parses and writes, it must match the text
 * the field holds.
 */
package com.selbenia.dedian.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期(时间)选择框：选定后按 pattern 写入输入框，并把 isEdit 置为 true
 */
public class DateTimePickDialogUtil2 {
    private Activity activity;
    private String initDateTime;
    private String pattern;
    private boolean isShowTime;
    /** 是否已通过本对话框修改过日期 */
    public boolean isEdit;

    /**
     * @param initDateTime 初始日期，为 null 时取输入框里的日期，再不行取当前时间
     * @param pattern      日期格式，如 "yyyy-MM-dd"
     * @param isShowTime   是否同时选择时分
     * @param isEdit       isEdit 的初值
     */
    public DateTimePickDialogUtil2(Activity activity, String initDateTime, String pattern,
                                   boolean isShowTime, boolean isEdit) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.pattern = pattern;
        this.isShowTime = isShowTime;
        this.isEdit = isEdit;
    }

    public AlertDialog dateTimePicKDialog(final EditText inputDate) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        final Calendar calendar = Calendar.getInstance();
        // A non-null initDateTime wins even when the field already holds text.
        String init = initDateTime != null ? initDateTime : inputDate.getText().toString();
        if (!TextUtils.isEmpty(init)) {
            try {
                // A pattern without time fields parses to midnight, so the time picker then starts
                // at 00:00.
                calendar.setTime(format.parse(init));
            } catch (ParseException e) {
                // 无法解析时保持当前时间
            }
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        // Months are 0-based here as in Calendar; the null listener means moving the picker does
        // not update the dialog title.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        layout.addView(datePicker);
        // The TimePicker is always created so the click handler can reference it, but it is only
        // read when isShowTime is true.
        final TimePicker timePicker = new TimePicker(activity);
        if (isShowTime) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }

        // The title shows the starting value and stays fixed while the user picks.
        return new AlertDialog.Builder(activity)
                .setTitle(format.format(calendar.getTime()))
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        // clear() zeroes every field, including seconds and milliseconds, so the
                        // output carries no leftover current time; with pattern "yyyy-MM-dd HH:mm"
                        // and isShowTime false the result ends in "00:00".
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (isShowTime) {
                            picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        inputDate.setText(format.format(picked.getTime()));
                        // Only the positive button sets isEdit; otherwise it keeps the value given
                        // to the constructor.
                        isEdit = true;
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
