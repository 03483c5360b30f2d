/*
 * One name and value row of product parameters, taken from attr_name and attr_value and read back
 * as parametersType and parametersContent.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：商品参数实体类
 */

public class GoodsParameters {
    @SerializedName("attr_name")
    private String parametersType;
    @SerializedName("attr_value")
    private String parametersContent;

    /**
     * @return the parametersType
     */
    public String getParametersType() {
        return parametersType;
    }

    /**
     * @return the parametersContent
     */
    public String getParametersContent() {
        return parametersContent;
    }

}
