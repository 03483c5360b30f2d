/*
 * Holds one goods entry's strings plus rating input: a star count at 0, content text that starts
 * empty, and an empty photos list.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class GoodsPingJia extends Result{
    public String goods_id;
    public String goods_img;
    public String goods_name;
    public String goods_price;
    public String supplier_id;
    /**
    * 待评价商品Bean
    */
    public int goods_star_num = 0;
    public String content = "";
    public ArrayList<String> photos = new ArrayList<>();
}
