/*
 * Holds one after-sale record with refund amounts as Strings, the returned goods and boolean flags
 * that start false.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class OrderBack extends Result {
    public String back_id;
    public String back_type;
    public String state;
    public String integral;
    public String shop_name;
    public String refund_money_1;
    public String refund_money_2;
    /**
     * Unlike OrderBackDetail.back_info, this list has no initializer and starts null.
     */
    public ArrayList<GoodsBack> goods_list;

    //前台订单状态
    public boolean if_cancel=false;
    public boolean show_delivery=false;
    public boolean is_exchange=false; // 是否恢复过退货或换货

    public String refund_state;
}
