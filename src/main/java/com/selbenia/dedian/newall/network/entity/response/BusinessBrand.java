/*
 * Factory-direct section payload: the shop array becomes a list of Business and brand_region a
 * list of Brand, and each list is null when its key is absent.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 功能：厂商直供实体类
 */

public class BusinessBrand {
    @SerializedName("shop")
    private ArrayList<Business> business;
    @SerializedName("brand_region")
    private ArrayList<Brand> brands;

    /**
     * @return the business
     */
    public ArrayList<Business> getBusiness() {
        return business;
    }

    /**
     * @return the brands
     */
    public ArrayList<Brand> getBrands() {
        return brands;
    }

}
