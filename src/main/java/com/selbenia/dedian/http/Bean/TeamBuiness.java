package com.selbenia.dedian.http.Bean;

public class TeamBuiness extends Result {

    public long add_time;
    public String center_name; // 发展中心小区名

    /**
     * 总计
     */
    public String total_user; // 总计

    /**
     * time and end_time are longs.
     */
    public long time; // 开始时间
    public long end_time; // 结束时间

    /**
     * 目前已达成业绩
     */
    public int  first=0; // 1级
    public int  third =0; // 2级

    /**
     * 业绩目标
     */
    public int  first_limit_num=0;  // 1级
    public int  third_need_num=0; // 2级

    /**
     * Both flags default to 0.
     */
    public int is_limit=0; //1达成， 0未达成
    public int is_done=0; //1已审核，0未审核
}
