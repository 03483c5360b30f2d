/*
 * Holds one shop profile. Ids, names, logos, address, contact, coordinates, hours and counts are
 * Strings, next to an int star rating, tags, banners, hot goods and detail ratings. The collection
 * and DetailStar fields start non-null, so they can be read before assignment.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class Supplier extends Result {

    public String supplier_id;
    public String supplierid;
    public String supplier_name;
    public String supplier_intro;
    public String shop_name;
    public String supplier_logo;
    public String shop_logo;
    public String supplier_address;
    public String supplier_tel;
    public String supplier_attention;
    public String supplier_latitude;
    public String supplier_longitude;
    public String supplier_hours;
    public String goods_tag;
    public String product_num;
    public String goods_number;
    public String value;   //商品价格
    public String volume_price;
    public String gooods_num;
    public String guanzhu_num;
    public String distance; // 离我的距离
    public String sale_num;

    public int star = 0;
    public ArrayList<Tag> tag = new ArrayList<>();

    public int supplier_guanzhu = 0; // 当前用户是否有关注收集商店

    public ArrayList<String> supplier_banner=new ArrayList<>();
    public ArrayList<GoodsDetail> hot_goods=new ArrayList<>();
    /**
     * Created when the Supplier is built; DetailStar is a non-static inner class, so this
     * constructor call uses the new Supplier as its enclosing instance.
     */
    public DetailStar detail_star=new DetailStar();


    /**
     * Non-static, like DetailStar, so new Tag() outside Supplier needs a Supplier instance.
     */
    public class Tag extends Result {
        public String tag_name = "";
    }

    public class DetailStar extends Result {
        /**
         * The rating texts start as empty Strings, not null.
         */
        public String server = "";
        public String send = "";
        public String shipping = "";
    }
}
