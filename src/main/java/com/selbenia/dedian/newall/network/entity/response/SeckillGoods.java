/*
 * Flash-sale product entry with an id, a name, a thumbnail, the regular shop_price and a
 * promote_price, all strings read through getters.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：秒杀商品实体类
 */

public class SeckillGoods {
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("shop_price")
    private String shopPrice;
    /**
     * promote_price sits beside the regular shop_price; both are strings, so a numeric comparison
     * needs parsing first, and either may be null.
     */
    @SerializedName("promote_price")
    private String promotePrice;
    @SerializedName("goods_thumb")
    private String goodsImg;

    /**
     * @return the goodsId
     */
    public String getGoodsId() {
        return goodsId;
    }

    /**
     * @return the goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * @return the promotePrice
     */
    public String getPromotePrice() {
        return promotePrice;
    }

    /**
     * @return the shopPrice
     */
    public String getShopPrice() {
        return shopPrice;
    }

    /**
     * @return the goodsImg
     */
    public String getGoodsImg() {
        return goodsImg;
    }
}
