/*
 * Holds one shipping method: ids and texts as Strings, a configure list that starts empty, and a
 * double fee starting at 0.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class Ship extends Result {

    public String shipping_id;
    public String shipping_name;
    public String shipping_desc;
    public String support_cod;
    public String shipping_code;
    public ArrayList<Configure> configure=new ArrayList<>();
    public double shipping_fee=0;
    public String insure;
    public String shipping_price;
    public String support_pickup; // 是否支持自取，1支持，0不支持
}
