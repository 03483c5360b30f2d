/*
 * Gives one item shape to several detail lists, so each DataBeanX may carry only some of its
 * fields. Money values are kept as strings, and goods_list holds the goods attached to an entry.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

import java.util.List;

/**
 * 收入/支出明细列表（按月、按日、冻结、星豆等接口共用）
 */
public class IncomeListData {

    public List<DataBeanX> list;

    public static class DataBeanX {
        /**
         * 秒级时间戳
         */
        public long change_time;
        public String day;
        public String day_money;
        public String order_id;
        public String type;
        public String user_money;
        public String fee_amount;
        public String amount;
        public List<IncomeGood> goods_list;

        public static class IncomeGood {
            public String goods_img;
            public String goods_name;
            public String goods_number;
            public String goods_price;
            public String mobile_phone;
        }
    }
}
