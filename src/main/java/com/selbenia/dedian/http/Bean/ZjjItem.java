/*
 * Holds one entry with commission and price as strings and add_time as a long.
 */
package com.selbenia.dedian.http.Bean;

public class ZjjItem extends Result {
    public String id;
    public String commission;
    public String referral_user_id;
    public String referral_user_name;
    public String price;
    public String recommend_user_id;
    public long add_time;
}
