/*
 * Groups cart items under one shop. goods_list has no initializer, so it is null until assigned.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class CarList extends Result {
    public  String   shop_name ;
    public  boolean   isChecked = false;
    public  String  supplier_id;
    public ArrayList<CarGoods> goods_list ;
    public int type = 0;
}
