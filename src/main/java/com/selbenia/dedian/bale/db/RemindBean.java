package com.selbenia.dedian.bale.db;

/**
 * 本地开团提醒记录：商品对应的系统日历事件 id
 */
public class RemindBean {
    private long eventId;

    public RemindBean(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
