/*
 * Seckill block nested inside BannerSeckill: promote_info parses to one SeckillInfo and
 * promote_data to a list of SeckillGoods, each null when absent.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 功能：秒杀信息实体类
 */

public class SeckillMain {
    @SerializedName("promote_info")
    private SeckillInfo info;
    @SerializedName("promote_data")
    private ArrayList<SeckillGoods> seckillList;

    /**
     * @return the seckillList
     */
    public ArrayList<SeckillGoods> getSeckillList() {
        return seckillList;
    }

    /**
     * @return the info
     */
    public SeckillInfo getInfo() {
        return info;
    }

}
