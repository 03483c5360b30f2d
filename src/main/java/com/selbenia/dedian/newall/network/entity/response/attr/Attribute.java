/*
 * Describes one product attribute: an id, a name and its list of selectable AttributeValue
 * entries. It is Serializable, and so are its values, so an instance can go through Java
 * serialization together with them.
 */
package com.selbenia.dedian.newall.network.entity.response.attr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Attribute implements Serializable {
    @SerializedName("attr_id")
    private String attrId;
    @SerializedName("attr_name")
    private String attrName;
    /**
     * This is null when attr_value is missing, so check it before iterating.
     */
    @SerializedName("attr_value")
    private ArrayList<AttributeValue> attrValue;

    public String getAttrId() {
        return attrId;
    }

    public String getAttrName() {
        return attrName;
    }

    public ArrayList<AttributeValue> getAttrValue() {
        return attrValue;
    }
}
