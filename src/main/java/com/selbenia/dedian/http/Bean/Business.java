/*
 * Holds one business center entry as strings, plus an isCheck flag that starts false.
 */
package com.selbenia.dedian.http.Bean;

public class Business extends Result {
    public String center_id;
    public String center_name;
    public String status;
    public String third_need_num;
    public String first_limit_num;
    public String prize;

    public boolean isCheck = false;
}
