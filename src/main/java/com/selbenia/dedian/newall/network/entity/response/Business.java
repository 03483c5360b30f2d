/*
 * Supplier card parsed from the supplier_* keys plus goods_number and sale_num; every field is
 * read-only once parsing is done.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：商家实体类
 */

public class Business {
    @SerializedName("supplier_id")
    private String id;
    @SerializedName("supplier_name")
    private String name;
    @SerializedName("supplier_logo")
    private String logoUrl;
    @SerializedName("supplier_address")
    private String address;
    /**
     * goods_number and sale_num arrive as strings and stay strings, so callers must parse them
     * before doing arithmetic; a missing key gives null, not zero.
     */
    @SerializedName("goods_number")
    private String goodsNum;
    @SerializedName("sale_num")
    private String saleNum;

    /**
     * @return the saleNum
     */
    public String getSaleNum() {
        return saleNum;
    }

    public String getId() {
        return id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the logoUrl
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return the goodsNum
     */
    public String getGoodsNum() {
        return goodsNum;
    }

}
