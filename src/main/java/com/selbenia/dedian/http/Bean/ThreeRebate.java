package com.selbenia.dedian.http.Bean;

public class ThreeRebate extends Result {
    public String id;
    public String user_id;
    public String order_id;
    public String order_sn; // 订单号
    /**
     * The amounts are Strings, so parse them before summing.
     */
    public String price; // 订单金额
    public String real_amount; // 实际收入
    public long add_time;
    public String parent_user_id; // 上级
    public String parent_level; // 级别关联，1为直属 2为区域 3为大区
    public String order_type; //订单类型，1为产品，2为加盟，3为物业

}
