/*
 * Pairs a stock count with a gallery of AttributeImg entries, both read from JSON. Here
 * product_num is bound to an int, unlike the string counts in ShopInfo.
 */
package com.selbenia.dedian.newall.network.entity.response.attr;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttributeImgStock {
    @SerializedName("product_num")
    private int attrStock;
    @SerializedName("goods_gallery")
    private ArrayList<AttributeImg> attrImgList;

    public int getAttrStock() {
        return attrStock;
    }

    public ArrayList<AttributeImg> getAttrImgList() {
        return attrImgList;
    }
}
