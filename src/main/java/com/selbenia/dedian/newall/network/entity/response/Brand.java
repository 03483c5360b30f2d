/*
 * Brand-zone item parsed by Gson, pairing brand_id with the brand_logo image address; each stays
 * null if the reply omits it.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：品牌实体类
 */

public class Brand {
    @SerializedName("brand_id")
    private String brandId;
    @SerializedName("brand_logo")
    private String brandImg;

    /**
     * @return the brandId
     */
    public String getBrandId() {
        return brandId;
    }

    /**
     * @return the brandImg
     */
    public String getBrandImg() {
        return brandImg;
    }

}
