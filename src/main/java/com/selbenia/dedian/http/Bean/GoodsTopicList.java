/*
 * Pairs a banner string that starts empty with a GoodsDetail list, which is null until assigned.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class GoodsTopicList extends Result {
    public String banner = "";
    public ArrayList<GoodsDetail> goods_list;
}
