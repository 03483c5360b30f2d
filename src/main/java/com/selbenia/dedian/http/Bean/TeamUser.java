/*
 * Holds three level counts, a total and the parent user name, all as Strings.
 */
package com.selbenia.dedian.http.Bean;

public class TeamUser extends Result {

    public String first;
    public String second;
    public String third;
    public String parent_user_name; //  我的上级名
    public String total_user;
}
