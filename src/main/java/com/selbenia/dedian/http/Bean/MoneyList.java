/*
 * Holds one balance-change row: the user, available and frozen money as Strings, a level, a change
 * time as a long and a description.
 */
package com.selbenia.dedian.http.Bean;

// 待结算展示
public class MoneyList extends  Result {
    public String log_id;
    public String user_id;
    public String user_name;
    public String user_money;
    public String frozen_money;
    public String level;
    public long change_time;
    public String change_desc;
}
