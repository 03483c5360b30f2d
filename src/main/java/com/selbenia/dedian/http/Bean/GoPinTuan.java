/*
 * Combines a GoodsDetailPinTuan, a TeamBean and a GoodsAttribute list, and all three start
 * non-null.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class GoPinTuan extends Result {
    public GoodsDetailPinTuan goods = new GoodsDetailPinTuan();
    public TeamBean team = new TeamBean();
    public ArrayList<GoodsAttribute> goods_attr = new ArrayList<>();
}
