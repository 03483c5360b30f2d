package com.selbenia.dedian.bale.db;

/**
 * 本地开团提醒记录：商品 id 与系统日历事件 id 的对应
 */
public class RemindBean {
    private String goodsId;
    private long eventId;

    public RemindBean(String goodsId, long eventId) {
        this.goodsId = goodsId;
        this.eventId = eventId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public long getEventId() {
        return eventId;
    }
}
