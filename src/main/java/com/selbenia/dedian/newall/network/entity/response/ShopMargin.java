/*
 * Carries margin data read from JSON: a supplier id, a user mobile value, an open flag, a money
 * amount and a list of MarginRecord entries. A has_more flag travels with the list. All values are
 * read-only after Gson fills them.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopMargin {
    @SerializedName("supplier_id")
    private String shopId;
    @SerializedName("user_mobile")
    private String userPhone;
    /**
     * is_surplus_open is kept as a String, not a boolean, so callers compare its text.
     */
    @SerializedName("is_surplus_open")
    private String isOpenPay;
    @SerializedName("dummy_money")
    private String virtualCoin;
    /**
     * This is null when bond_log is absent from the response.
     */
    @SerializedName("bond_log")
    private ArrayList<MarginRecord> marginRecords;
    /**
     * This stays false when the key is missing, since the initializer value is kept.
     */
    @SerializedName("has_more")
    private boolean hasMore = false;

    public String getVirtualCoin() {
        return virtualCoin;
    }

    public ArrayList<MarginRecord> getMarginRecords() {
        return marginRecords;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getIsOpenPay() {
        return isOpenPay;
    }
}
