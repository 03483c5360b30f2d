/*
 * Holds one group-buy team: ids, the leader, member ids, counts, start, end and server times, a
 * notice and member avatars. is_join starts at 0, and differ_num is an int while join_num and
 * group_num are Strings.
 */
package com.selbenia.dedian.http.Bean;

import java.util.List;

public class TeamBean extends Result {

    public String team_id;
    public String team_sn;
    public String team_leader_id;
    public String team_user_ids;
    public String join_num;
    public long start_time;
    public long end_time;
    public String group_num;
    public String group_period;
    public String team_status;
    public String user_name;
    public String headimg_url;
    public long server_time;
    public String notice;
    public int differ_num;
    public List<ImgHead> user_list;
    public int is_join=0;

}
