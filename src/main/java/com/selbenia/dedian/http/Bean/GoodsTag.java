/*
 * Holds one tag_name string. GoodsDetail keeps a list of these in goods_tag.
 */
package com.selbenia.dedian.http.Bean;

public class GoodsTag extends Result {
    /**
     * 商品标签
     */

    public String tag_name;

}
