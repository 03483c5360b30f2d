/*
 * Built by hand rather than by Gson: the constructor stores a GoodsDetail list with its
 * SeckillInfo, and getList and getInfo return them unchanged.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.selbenia.dedian.http.Bean.GoodsDetail;

import java.util.ArrayList;

/**
 * 功能：商品类型和分组的实体类
 */

public class SeckillGroup {
    private ArrayList<GoodsDetail> seckillGroups;
    private SeckillInfo info;

    public SeckillGroup(ArrayList<GoodsDetail> seckillGroups, SeckillInfo info) {
        this.seckillGroups = seckillGroups;
        this.info = info;
    }

    public ArrayList<GoodsDetail> getList() {
        return seckillGroups;
    }

    public SeckillInfo getInfo() {
        return info;
    }
}
