/*
 * Generic envelope that Gson fills from each API reply: a numeric code, a msg text, a hasmore
 * paging flag and a data payload whose type T each caller chooses.
 */
package com.selbenia.dedian.newall.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 接口返回数据的通用外层结构
 */

public class Response<T> implements Serializable {
    @SerializedName("code")
    private int mStatus;
    @SerializedName("msg")
    private String mMessage;
    /**
     * Stays false when the reply has no hasmore key, because the implicit constructor runs the
     * initializer.
     */
    @SerializedName("hasmore")
    private boolean hasMore =false;
    @SerializedName("data")
    private T mData;


    public int getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public T getData() {
        return mData;
    }
}
