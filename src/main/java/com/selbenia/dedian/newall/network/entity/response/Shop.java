/*
 * Store margin status: the supplier_bond amount as a string and a supplier_bond_type hint.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：店铺保证金实体类
 */

public class Shop {
    @SerializedName("supplier_bond")
    private String margin;//保证金额度
    /**
     * When the key is missing, this defaults to 1, the top-up case described at getBalanceHint.
     */
    @SerializedName("supplier_bond_type")
    private int balanceHint = 1;



    /**
     * @return the margin
     */
    public String getMargin() {
        return margin;
    }

    /**
     * 1  补充保证金额度   0    恢复商品显示
     * @return the balanceHint
     */
    public int getBalanceHint() {
        return balanceHint;
    }

}
