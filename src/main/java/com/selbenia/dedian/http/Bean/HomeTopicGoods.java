/*
 * Holds one topic's id, title and intro with a GoodsDetail list that starts empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class HomeTopicGoods extends Result {

    public String topic_id;
    public String topic_title;
    public String topic_intro;
    public ArrayList<GoodsDetail> goods_list = new ArrayList<>();
}
