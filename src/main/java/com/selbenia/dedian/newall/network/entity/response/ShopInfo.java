/*
 * Holds one shop's details as read from a JSON response. Gson binds each field to the key named in
 * its @SerializedName. The class offers only getters, so the values are set by deserialization and
 * not changed afterwards. GoodsGroupInfo nests one of these under its supplier_info key.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class ShopInfo {
    /**
     * The id key is read as an int; when the key is absent, the initializer's 0 is kept.
     */
    @SerializedName("id")
    private int shopId = 0;
    @SerializedName("shop_name")
    private String shopName;
    @SerializedName("shop_logo")
    private String shopLogo;
    /**
     * Product and sale counts arrive as strings and are returned unchanged, so callers must parse
     * them before doing arithmetic.
     */
    @SerializedName("product_num")
    private String shopProductNum;
    @SerializedName("sale_num")
    private String shopSaleNum;
    /**
     * The star key is bound to a float, so fractional values are kept.
     */
    @SerializedName("star")
    private float shopStartNum;
    @SerializedName("supplier_address")
    private String shopAddress;
    @SerializedName("share_address")
    private String shopShortAddress;

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopProductNum() {
        return shopProductNum;
    }

    public String getShopSaleNum() {
        return shopSaleNum;
    }

    public float getShopStartNum() {
        return shopStartNum;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopShortAddress() {
        return shopShortAddress;
    }
}
