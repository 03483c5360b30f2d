/*
 * Holds one exchange goods item as public fields on top of Result. It mixes string prices with
 * double shop_price, my_price and proportion.
 */
package com.selbenia.dedian.http.Bean;

public class GoodsJifen extends Result {

    public String rec_id;
    public String goods_thumb;
    public String goods_id;
    public String goods_name;
    public String goods_thumb_url;
    public String goods_number;
    public String goods_price;
    public String market_price;
    public double shop_price;
    public String promote_price;
    public double my_price;
    public String promote_start_date;
    public String sale_num;
    public String exchange_integral;
    public boolean is_exchange = false;
    public String goods_attr;
    public String time;
    /**
     * Starts at -1 rather than 0, unlike the other int field, return_goods_state.
     */
    public int order = -1;
    /**
     * The four timing longs here all start at 0, while promote_start_date stays a string.
     */
    public long promote_start_date_time = 0;
    public long promote_end_date_time = 0;
    public long promote_end_date = 0;
    public long now_time = 0;
    public double proportion = 0;
    public String supplier_id = "";
    public int return_goods_state = 0;


    public String goods_img;
    

    public String product_id;
}
