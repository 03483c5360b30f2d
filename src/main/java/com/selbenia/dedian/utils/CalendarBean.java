/*
 * Holds one calendar reminder's title, description, and start and end times in milliseconds.
 * CalendarReminderUtils.addCalendarEvent reads it to fill the event row. The setters do no checks,
 * so an end before the start is passed on unchanged.
 */
package com.selbenia.dedian.utils;

/**
 * 写入系统日历的提醒事件：标题、描述、开始和结束时间（毫秒）
 */
public class CalendarBean {
    private String titile;
    private String description;
    private long startTime;
    private long endTime;

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
