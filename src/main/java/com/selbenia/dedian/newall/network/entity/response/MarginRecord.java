/*
 * One margin history entry: a description, a time, an amount and a biaoshi direction flag, each
 * read-only through a getter.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * Desc:保证金记录
 */

public class MarginRecord {
    @SerializedName("change_desc")
    private String entry;
    @SerializedName("add_time")
    private String date;
    @SerializedName("supplier_bond")
    private String moneySum;
    /**
     * Reads 0 when the key is absent or when the object is built through the constructor, a value
     * outside the 1 and -1 noted here.
     */
    @SerializedName("biaoshi")
    private int expenseType;//1 说明是收入  -1 说明是支出

    /**
     * Sets only the three text fields; expenseType is not passed in.
     */
    public MarginRecord(String entry, String date, String moneySum) {
        this.entry = entry;
        this.date = date;
        this.moneySum = moneySum;
    }

    public String getEntry() {
        return entry;
    }

    public String getDate() {
        return date;
    }

    public String getMoneySum() {
        return moneySum;
    }

    public int getExpenseType() {
        return expenseType;
    }
}
