/*
 * Member list in which each entry carries avatar URL, name and registration time.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

import java.util.List;

/**
 * 店铺会员列表
 */
public class ShopPersonBean {
    public List<PersonBean> list;

    public static class PersonBean {
        public String headimg_url;
        public String user_name;
        /**
         * 秒级时间戳
         */
        public long reg_time;
    }
}
