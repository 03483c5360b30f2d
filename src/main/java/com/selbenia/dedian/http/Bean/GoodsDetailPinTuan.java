/*
 * Extends GoodsDetail with group fields, counts, timing values and two lists that start empty. It
 * inherits GoodsDetail's toString, which prints none of the fields added here.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class GoodsDetailPinTuan extends GoodsDetail {
    public String default_unit;
    public String group_id;
    public String group_name;
    public String attrvalue_id;
    public String goods_attr;
    public String default_num;
    public double group_price = 0;  //拼团价格
    public int group_num = 0;  //拼团商品成团人数
    public String is_first_free;
    public String supplier_name;
    public double my_price;
    public int single_buy;//是否只能单独购买
    public int sell_num = 0;  //  商品销售量
    public int team_num = 0;  //   成团数
    public int pintuan_team_num = 0; //拼团人数
    /**
     * ongoing_team_num, end_time, current_time, my_price and single_buy have no initializer but
     * are primitives, so each reads as zero until set.
     */
    public int ongoing_team_num;
    public long end_time; //    剩余时间s
    public long current_time;
    public ArrayList<String> pintuan_team_headimg = new ArrayList<>();  //拼团有的头像
    public ArrayList<PinGoodsList> team_list = new ArrayList<>();   //拼团列表
}
