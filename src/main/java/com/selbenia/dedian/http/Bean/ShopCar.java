/*
 * Holds the cart total, a notice and a list of CarList entries.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class ShopCar extends Result {

    public String total_price;
    public String notice;
    public ArrayList<CarList> cart_list;
}
