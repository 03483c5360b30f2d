/*
 * Product detail reply that Gson fills in one pass: name, several prices, seckill timing, images,
 * ads, rebate figures, stock, attributes, comments, supplier, description and recommended items.
 * Nested types such as Advert, Attribute, CommentInfo, ShopInfo and GoodsRecommend are parsed from
 * the matching JSON objects and arrays, and every getter returns its field as parsed. Fields typed
 * int, long or double read as zero when their key is absent, while String and list fields read as
 * null.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;
import com.selbenia.dedian.newall.network.entity.response.attr.Attribute;
import com.selbenia.dedian.newall.network.entity.response.comment.CommentInfo;

import java.util.ArrayList;

/**
 * 功能：商品详情服务器返回实体类
 */

public class GoodsInfo {
    @SerializedName("goods_cart")
    private int cartNum;
    @SerializedName("goods_name")
    private String goodsName;
    /**
     * agency_price, shop_price and market_price are kept as strings, so formatting and comparison
     * are left to callers; price_low alone is parsed as a double.
     */
    @SerializedName("agency_price")
    private String agencyPrice;
    @SerializedName("shop_price")
    private String shopPrice;
    @SerializedName("market_price")
    private String marketPrice;
    @SerializedName("price_low")
    private double lowPrice;
    //----------秒杀
    @SerializedName("type")
    private String goodsType;
    /**
     * Seckill fields: coupon_price is read back as seckillPrice and skill_num as seckillNum, and
     * both stay strings.
     */
    @SerializedName("coupon_price")
    private String seckillPrice;
    /**
     * goods_promote and goods_promote_start parse as long and read 0 when absent, while not_time,
     * read as seckillStart, stays a string.
     */
    @SerializedName("goods_promote")
    private long seckillDate;
    @SerializedName("skill_num")
    private String seckillNum;
    @SerializedName("not_time")
    private String seckillStart;
    @SerializedName("goods_promote_start")
    private long seckillStartDate;

    /**
     * album becomes a list of image address strings and is null when absent, so guard against null
     * before sizing a gallery from it.
     */
    @SerializedName("album")
    private ArrayList<String> imageList;

    /**
     * Two ad slots, from detail_common_ad and detail_goods_ad, each an Advert with its own
     * redirect fields.
     */
    @SerializedName("detail_common_ad")
    private Advert adCommon;
    @SerializedName("detail_goods_ad")
    private Advert adGoods;
    @SerializedName("sales")
    private String sales;
    /**
     * rebate_ratio and user_grade stay strings and are exposed as getGradeRatio and getGradeType.
     */
    @SerializedName("rebate_ratio")
    private String gradeRatio;
    @SerializedName("user_grade")
    private String gradeType;
    /**
     * bonux_money and integral parse into int fields, so the JSON must hold whole numbers for
     * them; a missing key reads as 0.
     */
    @SerializedName("bonux_money")
    private int returnCoupon;
    @SerializedName("integral")
    private int returnIntegral;
    /**
     * assure becomes a list of plain strings and is null when absent.
     */
    @SerializedName("assure")
    private ArrayList<String> assureList;
    /**
     * goods_number parses as an int here, whereas Business keeps the same key as a string.
     */
    @SerializedName("goods_number")
    private int goodsNumber;
    /**
     * The attribute array maps to Attribute objects, while product_param below stays one raw
     * string.
     */
    @SerializedName("attribute")
    private ArrayList<Attribute> attributeList;
    @SerializedName("product_param")
    private String goodsParameter;
    /**
     * comment_info is a single nested CommentInfo object and is null when absent.
     */
    @SerializedName("comment_info")
    private CommentInfo commentInfo;

    /**
     * supplier_info, goods_desc and recomend_goods_list fill the shop block, the description text
     * and the GoodsRecommend list; the key must keep the spelling recomend to match the reply.
     */
    @SerializedName("supplier_info")
    private ShopInfo shopInfo;
    @SerializedName("goods_desc")
    private String goodsDescInfo;
    @SerializedName("recomend_goods_list")
    private ArrayList<GoodsRecommend> recommendGoodsList;

    /**
     * is_attention keeps the initializer value 0 when absent; getIsCollect returns it as an int
     * flag.
     */
    @SerializedName("is_attention")
    private int isCollect=0;


    /**
     * These unannotated public price fields bind to keys spelled exactly as their names; my_price
     * is a double and the rest are strings.
     */
    public String user_price;
    public String star_price;
    public String sku_price;
    public double my_price;


    public ArrayList<String> getImageList() {
        return imageList;
    }


    /**
     * @return the cartNum
     */
    public int getCartNum() {
        return cartNum;
    }


    /**
     * @return the goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * @return the agencyPrice
     */
    public String getAgencyPrice() {
        return agencyPrice;
    }

    /**
     * @return the shopPrice
     */
    public String getShopPrice() {
        return shopPrice;
    }

    /**
     * @return the marketPrice
     */
    public String getMarketPrice() {
        return marketPrice;
    }


    /**
     * @return the lowPrice
     */
    public double getLowPrice() {
        return lowPrice;
    }


    /**
     * @return the seckillPrice
     */
    public String getSeckillPrice() {
        return seckillPrice;
    }


    /**
     * @return the seckillDate
     */
    public long getSeckillDate() {
        return seckillDate;
    }


    /**
     * @return the seckillNum
     */
    public String getSeckillNum() {
        return seckillNum;
    }


    /**
     * @return the seckillStart
     */
    public String getSeckillStart() {
        return seckillStart;
    }

    public long getSeckillStartDate() {
        return seckillStartDate;
    }

    /**
     * @return the adGoods
     */
    public Advert getAdGoods() {
        return adGoods;
    }

    /**
     * @return the adCommon
     */
    public Advert getAdCommon() {
        return adCommon;
    }

    /**
     * @return the sales
     */
    public String getSales() {
        return sales;
    }

    /**
     * @return the gradeType
     */
    public String getGradeType() {
        return gradeType;
    }


    /**
     * @return the gradeRatio
     */
    public String getGradeRatio() {
        return gradeRatio;
    }

    /**
     * @return the goodsType
     */
    public String getGoodsType() {
        return goodsType;
    }

    /**
     * @return the returnIntegral
     */
    public int getReturnIntegral() {
        return returnIntegral;
    }

    /**
     * @return the returnCoupon
     */
    public int getReturnCoupon() {
        return returnCoupon;
    }

    /**
     * @return the assureList
     */
    public ArrayList<String> getAssureList() {
        return assureList;
    }

    /**
     * @return the goodsNumber
     */
    public int getGoodsNumber() {
        return goodsNumber;
    }

    /**
     * @return the attributeList
     */
    public ArrayList<Attribute> getAttributeList() {
        return attributeList;
    }

    /**
     * @return the goodsParameter
     */
    public String getGoodsParameter() {
        return goodsParameter;
    }

    /**
     * @return the commentInfo
     */
    public CommentInfo getCommentInfo() {
        return commentInfo;
    }


    /**
     * @return the shopInfo
     */
    public ShopInfo getShopInfo() {
        return shopInfo;
    }


    /**
     * @return the goodsDescInfo
     */
    public String getGoodsDescInfo() {
        return goodsDescInfo;
    }

    /**
     * @return the recommendGoodsList
     */
    public ArrayList<GoodsRecommend> getRecommendGoodsList() {
        return recommendGoodsList;
    }

    public int getIsCollect() {
        return isCollect;
    }
}
