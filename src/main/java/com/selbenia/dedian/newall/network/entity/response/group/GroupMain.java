/*
 * Combines a list of GroupGoods read from the data key with a SeckillInfo object read from info.
 * Both getters return the parsed objects unchanged, and either is null when its key is absent.
 */
package com.selbenia.dedian.newall.network.entity.response.group;

import com.google.gson.annotations.SerializedName;
import com.selbenia.dedian.newall.network.entity.response.SeckillInfo;

import java.util.ArrayList;

public class GroupMain {
    @SerializedName("data")
    private ArrayList<GroupGoods> groups;
    @SerializedName("info")
    private SeckillInfo groupInfo;

    public ArrayList<GroupGoods> getGroups() {
        return groups;
    }

    public SeckillInfo getGroupInfo() {
        return groupInfo;
    }
}
