/*
 * Carries a list of Delivery entries inside a Result response.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class WuLiu extends Result {
    public ArrayList<Delivery> delivery_list;
}
