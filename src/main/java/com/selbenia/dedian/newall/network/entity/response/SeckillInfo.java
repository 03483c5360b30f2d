/*
 * Seckill session header: start_sale text plus a leave_sale_time long that keeps its default of 0
 * when the reply omits it.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class SeckillInfo {
    @SerializedName("start_sale")
    private String infoField;
    @SerializedName("leave_sale_time")
    private long infoTime=0;

    /**
     * @return the infoField
     */
    public String getInfoField() {
        return infoField;
    }

    /**
     * @return the infoTime
     */
    public long getInfoTime() {
        return infoTime;
    }

}
