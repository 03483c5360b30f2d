/*
 * Pairs a HomeModel with one of five type codes. HomeAdapter's delegate uses the code to pick both
 * the layout and the binding branch, and the type is fixed at construction.
 */
package com.selbenia.dedian.newall.feature.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {
    //定义五种布局
    public static final int FIRST_TYPE = 1;
    public static final int SECOND_TYPE = 2;
    public static final int THREE_TYPE = 3;
    public static final int FOUR_TYPE = 4;
    public static final int FIVE_TYPE = 5;

    private int itemType;
    private HomeModel data;

    public MultipleItem(int type, HomeModel model) {
        itemType = type;
        data = model;

    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public HomeModel getData() {
        return data;
    }
}
