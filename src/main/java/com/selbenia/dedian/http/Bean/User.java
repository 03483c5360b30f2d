/*
 * Holds a user's profile, money and points, location, invitation and session fields, mostly as
 * strings, and extends BaseModel rather than Result.
 */
package com.selbenia.dedian.http.Bean;

public class User extends BaseModel {
    public  String user_name; // 昵称
    public  String  supplier_name;
    public  String user_money; // u余额
    public  String pay_points; // 积分
    public  String frozen_money;
    public  String valuecard_money; // 账户余额
    public  String mobile_phone; // 电话号码
    public  String sex;
    public  String sex_name;
    public  String birthday;
    public  String birthday_name;
    public  String signature;
    public  String valuecard_frozen_money;
    public  String gift_date_name;
    public  String grade_name;// 等级名称

    public  String rank_points; // 等级积分s
    public  String user_id;

    public String  cookies;
    public String  sesskey;

    /**
     * Starts at 0 until a value is assigned.
     */
    public int user_grade = 0;

    public  String province;
    public  String city;
    public  String district;
    public  String township;
    public  String area_name;
    public  String invitation_code;
    public  String headimg;
    public  String headimg_url;

    public int status;

    /**
     * Starts at -1 rather than 0, so a value never assigned is told apart from a zero.
     */
    public int is_surplus_open = -1;

}
