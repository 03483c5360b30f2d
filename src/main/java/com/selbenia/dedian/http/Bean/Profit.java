/*
 * Holds one rebate row. It implements Serializable, so it can go through Java serialization;
 * amounts are Strings and order_end_time is a long.
 */
package com.selbenia.dedian.http.Bean;

import java.io.Serializable;

public class Profit implements Serializable{
    public String order_id;
    public String order_sn;
    public String order_amount;
    public String rebate_amount;
    public String grade_id;
    public String order_type;
    public long order_end_time;
}
