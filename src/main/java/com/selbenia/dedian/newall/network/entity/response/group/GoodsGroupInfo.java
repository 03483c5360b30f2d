/*
 * Holds the detail data for one group product as parsed from JSON: images, teams, a review
 * summary, the shop, prices, stock, attributes, recommended goods and two Advert objects. Gson
 * fills the private fields through their @SerializedName keys, and callers read them through
 * getters. Six public fields at the end are bound by their own names, have no getters and are read
 * directly. GroupTeam, CommentGroupInfo, ShopInfo and Attribute are nested from the classes
 * alongside; Advert and GoodsRecommend are imported from the response package.
 */
package com.selbenia.dedian.newall.network.entity.response.group;

import com.google.gson.annotations.SerializedName;
import com.selbenia.dedian.newall.network.entity.response.Advert;
import com.selbenia.dedian.newall.network.entity.response.GoodsRecommend;
import com.selbenia.dedian.newall.network.entity.response.ShopInfo;
import com.selbenia.dedian.newall.network.entity.response.attr.Attribute;
import com.selbenia.dedian.newall.network.entity.response.comment.CommentGroupInfo;

import java.util.ArrayList;

public class GoodsGroupInfo {
    @SerializedName("album")
    private ArrayList<String> imageList;
    /**
     * team_list holds GroupTeam objects, the same type GroupList reads from its own team_list key.
     */
    @SerializedName("team_list")
    private ArrayList<GroupTeam> croupList;
    @SerializedName("comment_info")
    private CommentGroupInfo commentInfo;
    @SerializedName("supplier_info")
    private ShopInfo shopInfo;
    @SerializedName("goods_desc")
    private String goodsDescInfo;
    @SerializedName("group_name")
    private String goodsName;
    /**
     * market_price is a String, while group_price and shop_price below are doubles, so only the
     * latter can be used in arithmetic without parsing.
     */
    @SerializedName("market_price")
    private String marketPrice;
    @SerializedName("user_grade")
    private String gradeType;
    @SerializedName("rebate_ratio")
    private String gradeRatio;
    /**
     * sales, collage_num and user_count are all strings. Parse them before comparing numerically,
     * since string comparison orders "10" before "9".
     */
    @SerializedName("sales")
    private String sales;
    @SerializedName("collage_num")
    private String alreadyNum;
    @SerializedName("product_param")
    private String goodsParameter;
    @SerializedName("user_count")
    private String teamNum;
    @SerializedName("assure")
    private ArrayList<String> assureList;
    @SerializedName("single_buy")
    private int singleBuy;
    @SerializedName("recomend_goods_list")
    private ArrayList<GoodsRecommend> recommendGoodsList;
    @SerializedName("detail_goods_ad")
    private Advert adGoods;
    @SerializedName("detail_common_ad")
    private Advert adCommon;
    /**
     * is_attention is an int, not a boolean. isCollect starts at 0, and that value is kept when
     * the key is absent.
     */
    @SerializedName("is_attention")
    private int isCollect = 0;
    @SerializedName("goods_cart")
    private int cartNum;
    @SerializedName("group_num")
    private int groupNum;
    /**
     * The prices are doubles; for example 0.1 + 0.2 gives 0.30000000000000004, so round before
     * showing a sum.
     */
    @SerializedName("group_price")
    private double groupPrice;
    @SerializedName("shop_price")
    private double shopPrice;
    /**
     * integral and bonux_money are read as ints, so a fractional value such as 1.5 in the JSON
     * makes Gson fail to parse the response.
     */
    @SerializedName("integral")
    private int returnIntegral;
    @SerializedName("bonux_money")
    private int returnCoupon;
    @SerializedName("goods_number")
    private int goodsNumber;
    @SerializedName("attribute")
    private ArrayList<Attribute> attributeList;
    public long current_time;
    public long end_time;
    /**
     * team_num is a separate key from user_count, which teamNum above reads, so the two may hold
     * different values.
     */
    public String team_num;
    public String is_first_free;
    /**
     * user_price and sku_price keep 0.0 when their keys are absent.
     */
    public double user_price;
    public double sku_price;

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public int getSingleBuy() {
        return singleBuy;
    }

    public String getAlreadyNum() {
        return alreadyNum;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public int getCartNum() {
        return cartNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public Advert getAdGoods() {
        return adGoods;
    }

    public Advert getAdCommon() {
        return adCommon;
    }

    public String getSales() {
        return sales;
    }

    public String getGradeType() {
        return gradeType;
    }

    public String getGradeRatio() {
        return gradeRatio;
    }

    public int getReturnIntegral() {
        return returnIntegral;
    }

    public int getReturnCoupon() {
        return returnCoupon;
    }

    public ArrayList<String> getAssureList() {
        return assureList;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public ArrayList<Attribute> getAttributeList() {
        return attributeList;
    }

    public String getGoodsParameter() {
        return goodsParameter;
    }

    public String getTeamNum() {
        return teamNum;
    }

    /**
     * Returns the parsed team_list itself, which is null when the key is absent.
     */
    public ArrayList<GroupTeam> getCroupList() {
        return croupList;
    }

    public CommentGroupInfo getCommentInfo() {
        return commentInfo;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public String getGoodsDescInfo() {
        return goodsDescInfo;
    }

    public ArrayList<GoodsRecommend> getRecommendGoodsList() {
        return recommendGoodsList;
    }

    public int getIsCollect() {
        return isCollect;
    }
}
