/*
 * Holds a category list and two HomeGood lists. None of them has an initializer, so each is null
 * until assigned.
 */
package com.selbenia.dedian.http.Bean;

import java.util.List;

public class GoodCat {



    public List<Cat> cat_list;
    /**
     * A non-static inner class, so each Cat instance carries a reference to an enclosing GoodCat
     * instance.
     */
    public class Cat{
        public String cat_id;
        public String cat_name;

    }

    public List<HomeGood> list;

    public List<HomeGood> goods_list;

    /**
     * Static, unlike Cat, so it can be created without any GoodCat. Every field is a string.
     */
    public static class HomeGood {
            
        public String goods_id;
        public String goods_name;
        public String shop_price;
        public String user_price;
        public String market_price;
        public String star_price;
        public String goods_thumb;
        public String goods_thumb_url;
        public String goods_img_app;
        public String sku_number;
        public String sku_price;
        public String supplier_id;
        public String salenum;
        public String collect;
        public String shelf;
        public String production;
        public String add_time;
    }


}
