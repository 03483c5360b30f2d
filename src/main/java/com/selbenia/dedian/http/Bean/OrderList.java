/*
 * Result wrapper holding Order entries under order_list; the list starts null.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class OrderList extends Result {

    public ArrayList<Order> order_list;
}
