/*
 * Holds one selectable value of an Attribute. The id, name and price come from JSON; two index
 * fields are set by the client through setters.
 */
package com.selbenia.dedian.newall.network.entity.response.attr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttributeValue implements Serializable {
    @SerializedName("attr_value_id")
    private String attrValueId;
    @SerializedName("attr_value_name")
    private String attrValueName;
    /**
     * The price is a double, so summing several prices can show binary rounding, such as 0.1 + 0.2
     * giving 0.30000000000000004.
     */
    @SerializedName("attr_value_price")
    private double attrValuePrice;
    /**
     * Both index fields start at 0. Unlike the fields above they have setters, so callers can
     * record index values on the object after parsing.
     */
    private int attrTypeIndex = 0;
    private int attrIndex = 0;

    public String getAttrValueId() {
        return attrValueId;
    }

    public String getAttrValueName() {
        return attrValueName;
    }

    public double getAttrValuePrice() {
        return attrValuePrice;
    }

    public int getAttrTypeIndex() {
        return attrTypeIndex;
    }

    public void setAttrTypeIndex(int attrTypeIndex) {
        this.attrTypeIndex = attrTypeIndex;
    }

    public int getAttrIndex() {
        return attrIndex;
    }

    public void setAttrIndex(int attrIndex) {
        this.attrIndex = attrIndex;
    }
}
