package com.selbenia.dedian.http.Bean;

public class TeamBuinessFinish extends  Result {

    /**
     *业绩历史完成列表，后台添加在2条以上展示，
     * 如果查询人直接点进去即为，是否完成，1完成审核，0为未完成
     */
    public String id;
    public String user_id;
    public String is_limit; // 查询人是否完成
    public String center_id; // 发展中心ID
    public String center_name; // 发展中心小区名

    /**
     * is_done and is_limit are Strings here, whereas TeamBuiness uses ints.
     */
    public String is_done; //是否 达标审核
    public long add_time;

    /**
     * 目前已达成业绩
     */
    public int  first_num=0; // 1级
    public int  third_num =0; // 2级

    /**
     * 业绩目标
     */
    public int  first_limit_num=0;  // 1级
    public int  third_need_num=0; // 2级


}
