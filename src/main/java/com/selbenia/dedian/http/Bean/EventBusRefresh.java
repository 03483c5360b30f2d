/*
 * Holds one private boolean flag, which is false until setIsRresh(true) stores true.
 */
package com.selbenia.dedian.http.Bean;

public class EventBusRefresh {
    private boolean isRresh;

    public boolean isRresh() {
        return isRresh;
    }

    public void setIsRresh(boolean isRresh) {
        this.isRresh = isRresh;
    }
}
