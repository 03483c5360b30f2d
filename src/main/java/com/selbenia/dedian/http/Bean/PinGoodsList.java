/*
 * Holds one open group-buy team: leader data, joined and needed counts as Strings, and reset,
 * current and end times as longs.
 */
package com.selbenia.dedian.http.Bean;

public class PinGoodsList extends Result {

    public String team_id;
    public String team_leader_id;
    public String user_name;
    public String join_num;
    public String group_num;
    public String headimg_url;
    public String diff_num;

    public long reset_time;
    public long current_time;
    public long end_time;

}
