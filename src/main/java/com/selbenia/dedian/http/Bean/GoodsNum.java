/*
 * Pairs a total_price string with an int num count.
 */
package com.selbenia.dedian.http.Bean;

public class GoodsNum extends Result {

    /**
     * total_price : 5240.701
     * num : 2
     */

    public String total_price;
    public int num;
}
