/*
 * Holds team-list query parameters, with paging starting at page 1 and 20 entries per page.
 */
package com.selbenia.dedian.http.Bean;

public class MeTeamListRequest {
    public int type; // 0：等级， 1：上下级， 2：已购买成员
    public String grade_id;
    public String key;
    public int cur_page = 1;
    public int per_page = 20;
    public String data;
    public String order;
}
