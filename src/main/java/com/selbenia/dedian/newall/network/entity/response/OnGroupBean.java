/*
 * Special-sale and group-buy lists parsed into two lists of inner-class rows; every field is
 * public and unannotated, so each JSON key must equal its field name.
 */
package com.selbenia.dedian.newall.network.entity.response;

import java.util.List;

public class OnGroupBean {
    public List<Special> special;
    public List<PinTuan> pintuan;

    /**
     * Special row: prices and counts are strings, while current_time and the promote start and end
     * dates are longs.
     */
    public class Special {
        public long current_time;
        public String my_price;
        public String user_price;
        public String goods_id;
        public String supplier_id;
        public String goods_name;
        public String goods_number;
        public String goods_thumb;
        public String production;
        public String market_price;
        public String promote_price;
        public String shelf;
        public String sale_num;
        public long promote_start_date;
        public long promote_end_date;

    }

    /**
     * PinTuan row: the group price, member counts and sales counts arrive as strings, while
     * current_time, add_time, start_time and end_time are longs.
     */
    public class PinTuan {

        public String group_id;
        public String goods_id;
        public String supplier_id;
        public String group_name;
        public String goods_thumb;
        public String goods_img_app;
        public String group_price;
        public String shop_price;
        public String real_sell_num;
        public String virtual_sell_num;
        public long current_time;
        public String group_num;
        public String group_period;
        public String my_price;
        public String user_price;
        public String real_team_num;
        public String virtual_team_num;
        public long add_time;
        public long start_time;
        public long end_time;


    }


}
