/*
 * Holds a date, a total price String and TeamOrder items, without extending Result.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class TeamOrderResult {

    public String date;
    public String order_all_price;
    public ArrayList<TeamOrder> list;
}
