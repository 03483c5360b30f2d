/*
 * Pairs an ad list that starts empty with a goods list that stays null until assigned.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class GoodsJiFenList extends Result {
    /**
     * ad_list
     * goods_list
     */

    public ArrayList<Ad> ad_list = new ArrayList<>();
    public ArrayList<GoodsJifen> goods_list;
}
