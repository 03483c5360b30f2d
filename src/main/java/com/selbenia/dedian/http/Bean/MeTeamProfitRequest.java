/*
 * Holds team-profit query parameters, with paging starting at page 1 and 20 rows per page.
 */
package com.selbenia.dedian.http.Bean;

public class MeTeamProfitRequest {
    public String key;
    public String data;
    public int cur_page = 1;
    public int per_page = 20;
}
