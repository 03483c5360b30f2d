package com.selbenia.dedian.newall.network.entity.response;

/**
 * 功能：领取免费购服务器返回实体类
 */

public class CheckFreebuy {
    /**
     * Plain field names double as JSON keys; a missing key leaves 0 or null.
     */
    private int enable;
    private int number;
    private String goods_name;

    /**
     * @return the enable
     */
    public int getEnable() {
        return enable;
    }

    /**
     * @return the number
     */
    public int getNumber() {
        return number;
    }

    /**
     * @return the goods_name
     */
    public String getGoods_name() {
        return goods_name;
    }

}
