/*
 * Holds the chat_url reply used for customer service chat; getServiceUrl returns null when the key
 * is missing.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：返回聊天链接
 */

public class CustomerService {
    @SerializedName("chat_url")
    private String serviceUrl;

    /**
     * @return the serviceUrl
     */
    public String getServiceUrl() {
        return serviceUrl;
    }

}
