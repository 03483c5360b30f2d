/*
 * Serializable holder of one goods item's link, name, price, thumb and brief, plus user_name and
 * user_headimg. It extends nothing.
 */
package com.selbenia.dedian.http.Bean;

import java.io.Serializable;

public class GoodsShareResult implements Serializable{

    public String goods_url;
    public String goods_name;
    public String shop_price;
    public String goods_thumb;
    public String goods_brief;
    public String user_name;
    public String user_headimg;


}
