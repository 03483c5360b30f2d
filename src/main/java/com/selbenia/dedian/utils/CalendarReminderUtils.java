/*
 * Writes an event with a reminder into the device calendar through the CalendarContract provider,
 * and deletes it again by id. addCalendarEvent first picks a calendar: the first one the provider
 * lists, or else a newly inserted local one written as a sync adapter. It then inserts the event
 * row and a popup reminder row. Each failing step is reported as -1 instead of an exception. The
 * provider calls need the calendar read and write permissions granted at runtime, otherwise they
 * throw SecurityException. The id that addCalendarEvent returns is the value deleteCalendarEvent
 * expects.
 */
package com.selbenia.dedian.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 向系统日历写入/删除开团提醒事件
 */
public class CalendarReminderUtils {
    private static final String ACCOUNT_NAME = "dedian";
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static final String CALENDAR_DISPLAY_NAME = "的店提醒";
    /** 事件开始前多少分钟提醒 */
    private static final int REMIND_MINUTES = 5;

    /**
     * Kept so that every step can reach the content resolver.
     */
    private Context context;

    public CalendarReminderUtils(Context context) {
        this.context = context;
    }

    /**
     * 添加日历事件并设置提醒，返回事件 id；失败时返回 -1
     */
    public long addCalendarEvent(CalendarBean bean) {
        // Negative only when no calendar exists and creating one also failed.
        long calendarId = checkAndAddCalendarAccount();
        if (calendarId < 0) {
            return -1;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, bean.getTitile());
        event.put(CalendarContract.Events.DESCRIPTION, bean.getDescription());
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, bean.getStartTime());
        event.put(CalendarContract.Events.DTEND, bean.getEndTime());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider requires a time zone for events that are not all-day; the device default is
        // used.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (newEvent == null) {
            return -1;
        }
        // parseId reads the new row id from the last path segment of the returned URI.
        long eventId = ContentUris.parseId(newEvent);

        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, REMIND_MINUTES);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        // The event row already exists at this point; -1 here only reports that the reminder row
        // was not written.
        if (uri == null) {
            return -1;
        }
        return eventId;
    }

    /**
     * 删除之前添加的日历事件（提醒随事件一起删除）
     */
    public static void deleteCalendarEvent(Context context, long eventId) {
        // The delete count is ignored, so an unknown id simply removes nothing.
        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        context.getContentResolver().delete(deleteUri, null, null);
    }

    /**
     * 取已有的日历账户 id，没有则新建一个本地账户
     */
    private long checkAndAddCalendarAccount() {
        long id = checkCalendarAccount();
        if (id >= 0) {
            return id;
        }
        return addCalendarAccount();
    }

    private long checkCalendarAccount() {
        // The query has no selection, so any calendar on the device counts, including
        // account-synced ones, not only the one this class creates.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return -1;
        } finally {
            // The finally block closes the cursor on both return paths.
            cursor.close();
        }
    }

    private long addCalendarAccount() {
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        // A full-alpha ARGB colour for the new calendar.
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF4CAF50);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // 本地账户须以同步适配器身份写入
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // A failed insert yields null, which is mapped to the same -1 the other steps use.
        return result == null ? -1 : ContentUris.parseId(result);
    }
}
