package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能：微信分享实体类
 */

public class GoodsShare implements Serializable {

    /**
     * Implements Serializable so an instance can travel in an Intent or Bundle; every field must
     * stay serializable.
     */
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("goods_brief")
    private String goodsBrief;
    @SerializedName("goods_thumb")
    private String goodsThumb;
    @SerializedName("user_headimg")
    private String userHeadImg;
    @SerializedName("user_name")
    private String userName;
    /**
     * "shop_price" is read into the listed price shown when sharing.
     */
    @SerializedName("shop_price")
    private String goodsPrice;
    @SerializedName("goods_url")
    private String goodsUrl;

    /**
     * @return the goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * @return the goodsBrief
     */
    public String getGoodsBrief() {
        return goodsBrief;
    }

    /**
     * @return the goodsThumb
     */
    public String getGoodsThumb() {
        return goodsThumb;
    }

    /**
     * 商品标价
     *
     * @return the goodsPrice
     */
    public String getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * @return the goodsUrl
     */
    public String getGoodsUrl() {
        return goodsUrl;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return the userHeadImg
     */
    public String getUserHeadImg() {
        return userHeadImg;
    }

    /**
     * @param goodsName the goodsName to set
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * @param goodsBrief the goodsBrief to set
     */
    public void setGoodsBrief(String goodsBrief) {
        this.goodsBrief = goodsBrief;
    }

    /**
     * @param goodsThumb the goodsThumb to set
     */
    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    /**
     * @param goodsUrl the goodsUrl to set
     */
    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

}
