/*
 * One item shape serves two lists: energy rows use energy_number and star-bean rows use
 * star_number. Both share add_time, order_id, mobile_phone and the goods list.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

import java.util.List;

/**
 * 能量明细、星豆收支明细列表
 */
public class ShopEnergyItemBean {
    public List<EnergyItemBean> list;

    public static class EnergyItemBean {
        /**
         * 秒级时间戳
         */
        public long add_time;
        public String energy_number;
        public String star_number;
        public String mobile_phone;
        public String order_id;
        public List<EnergyGood> goods_list;

        public static class EnergyGood {
            public String goods_img;
            public String goods_name;
            public String goods_number;
            /**
             * A double here, unlike the string prices in the other beans.
             */
            public double goods_price;
            public String surplus;
            public String money_paid;
        }
    }
}
