/*
 * Wraps one private boolean behind a getter and a setter. It reads false until setIsLing(true) is
 * called.
 */
package com.selbenia.dedian.http.Bean;

public class EventBusGift {

    /**
     * 用于判断  是否已领取  的event
     */

    private boolean isLing;

    public boolean isLing() {
        return isLing;
    }

    public void setIsLing(boolean isLing) {
        this.isLing = isLing;
    }
}
