/*
 * Holds one address record as public fields on top of Result. It has contact fields, region fields
 * paired with _zh counterparts, detail and name strings, and a default marker.
 */
package com.selbenia.dedian.http.Bean;

public class Address extends Result {
    public String address;
    public String address_id;
    public String city;
    public String consignee;   //收货人
    public String country;
    public String district;
    public String email;
    public String mobile;
    public String tel;
    public String message;  //订单留言
    public String zipcode;  // 邮政编码
    public String best_time;  //最佳送货时间
    public String sign_building;   //地址标志
    /**
     * An int rather than a string like the other fields, and 0 when nothing sets it.
     */
    public int is_default = 0;
    public String user_id;
    public String province;  //省id
    public String city_zh;  //市
    public String district_zh;   //区
    public String address_detail;   //详细地址
    public String township;   //街道
    public String address_name;//地址名称
    public String province_zh;
    public String township_zh;
}
