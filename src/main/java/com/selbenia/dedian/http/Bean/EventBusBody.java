/*
 * Bundles many optional values in one object: strings, an Order, a FaPiao and an int cartNum.
 * Reference fields stay null and cartNum stays 0 unless set.
 */
package com.selbenia.dedian.http.Bean;

public class EventBusBody {
    public String address;
    public String name;
    public Order order;
    public FaPiao faPiao;
    public String fromActivity;
    public String provinceId;
    public String cityId;
    public String districtId;
    public String streetId;
    public String addressId;
    public String id;
    public String search;
    public int cartNum;
}
