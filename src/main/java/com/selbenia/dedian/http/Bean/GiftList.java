/*
 * Holds one gift order record on top of BaseModel. Its ids, shipping and address fields are
 * strings.
 */
package com.selbenia.dedian.http.Bean;

public class GiftList extends BaseModel {

    public String add_time;
    public String order_id;
    public String order_sn;
    /**
     * The only int field, 0 when nothing sets it, unlike the string fields around it.
     */
    public int status;
    public String address;
    public String consignee;
    public String mobile;
    public String country;
    public String province;
    public String city;
    public String district;
    public String township;
    public String message;
    public String shipping_name;
    public String shipping_num;
    public String user_id;
    public String image_url;
    public String gift_id;
    public String goods_id;
    public String gift_name;

}
