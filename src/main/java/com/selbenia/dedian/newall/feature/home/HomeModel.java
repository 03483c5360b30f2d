/*
 * Holds the data for one home-screen row. Each single-argument constructor fills just one field,
 * so HomeAdapter.convert reads only the field that matches the item's type. The category list has
 * no constructor and is set through setMineData, usually on a model made with the no-argument
 * constructor.
 */
package com.selbenia.dedian.newall.feature.home;

import com.selbenia.dedian.newall.network.entity.response.BannerAd;
import com.selbenia.dedian.newall.network.entity.response.CenterGoods;
import com.selbenia.dedian.newall.network.entity.response.SeckillMain;
import com.selbenia.dedian.newall.network.entity.response.group.GroupMain;
import com.selbenia.dedian.ui.bean.MineData;

import java.util.ArrayList;

public class HomeModel {


    public CenterGoods centerGoods;
    public GroupMain groupMain;
    public SeckillMain seckillMain;
    public ArrayList<BannerAd> bannerAds;
    public ArrayList<MineData> classifyData;
    public HomeModel() {
        super();
    }

    public HomeModel(CenterGoods centerGoods) {
        this.centerGoods = centerGoods;
    }

    public HomeModel(ArrayList<BannerAd> bannerAds) {
        this.bannerAds = bannerAds;
    }

    public HomeModel(SeckillMain seckillMain) {
        this.seckillMain = seckillMain;
    }

    public HomeModel(GroupMain groupMain) {
        this.groupMain = groupMain;
    }

    /**
     * Stores the list reference that the category row binds into its grid.
     */
    public void setMineData(ArrayList<MineData> data2) {
        classifyData = data2;
    }
}
