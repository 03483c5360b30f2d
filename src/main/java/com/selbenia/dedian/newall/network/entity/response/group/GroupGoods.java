/*
 * Holds one entry of a group product listing read from JSON: ids, a name, a thumbnail URL and two
 * prices. GroupMain holds a list of these under its data key.
 */
package com.selbenia.dedian.newall.network.entity.response.group;

import com.google.gson.annotations.SerializedName;

public class GroupGoods {
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("group_name")
    private String groupName;
    /**
     * Both prices are kept as Strings, unlike the double prices in GoodsGroupInfo, so they must be
     * parsed before comparing or summing.
     */
    @SerializedName("group_price")
    private String groupPrice;
    @SerializedName("shop_price")
    private String shopPrice;
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("goods_thumb_url")
    private String groupUrl;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGroupUrl() {
        return groupUrl;
    }
}
