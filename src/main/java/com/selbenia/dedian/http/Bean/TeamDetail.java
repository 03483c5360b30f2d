/*
 * Holds one team member: identity, grade, registration time, avatar, phone, money, level, order
 * and parent data, and a price and grade name.
 */
package com.selbenia.dedian.http.Bean;

public class TeamDetail extends Result {
    public String user_id;
    public String user_name;
    public int user_grade=0;
    public long reg_time;
    public String headimg;
    public String mobile_phone;
    public String user_money;
    public int level = 1;
    public String order_id;
    public String order_sn;
    public int parent_id=0;
    public String parent_name;
    public String headimg_url;
    public String price;
    public String grade_name;

    /**
     * Builds a debug string from thirteen fields and wraps String values in single quotes; price
     * and grade_name are not part of the output. With user_id "7", a null user_name and level 1,
     * the text begins TeamDetail{user_id='7', user_name='null' and later contains level=1, since
     * Java prints a null String as null.
     */
    @Override
    public String toString() {
        return "TeamDetail{" +
                "user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_grade=" + user_grade +
                ", reg_time=" + reg_time +
                ", headimg='" + headimg + '\'' +
                ", mobile_phone='" + mobile_phone + '\'' +
                ", user_money='" + user_money + '\'' +
                ", level=" + level +
                ", order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", parent_id=" + parent_id +
                ", parent_name='" + parent_name + '\'' +
                ", headimg_url='" + headimg_url + '\'' +
                '}';
    }
}
