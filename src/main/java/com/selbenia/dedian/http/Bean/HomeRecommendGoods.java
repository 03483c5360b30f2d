/*
 * Holds one recommend group's id, type, title and intro strings with a GoodsDetail list that
 * starts empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class HomeRecommendGoods extends Result {

    public String recommend_type_id;
    public String recommend_type;
    public String recommend_title;
    public String recommend_intro;
    public ArrayList<GoodsDetail> goods_list = new ArrayList<>();
}
