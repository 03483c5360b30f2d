/*
 * Holds one record of money amounts and descriptions as strings. change_time alone is a long and
 * defaults to 0.
 */
package com.selbenia.dedian.http.Bean;

public class ChuZhiKaList extends Result {
    public String id;
    public String user_id;
    public long change_time;
    public String user_money;
    public String frozen_money;
    public String valuecard_money;
    public String change_desc;
    public String change_type;
}
