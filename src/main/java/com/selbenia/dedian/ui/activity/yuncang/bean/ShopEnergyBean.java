/*
 * Holds the shop's energy summary. supplier carries the current grade and energy plus the further
 * levels with their required energy. list holds one amount per source type, and all numbers are
 * kept as strings.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

import java.util.List;

/**
 * 店铺能量汇总（Energy/getEnergyTotal）
 */
public class ShopEnergyBean {
    public SupplierBean supplier;
    public List<EnergyBean> list;

    public static class SupplierBean {
        public String grade_name;
        public String enery;
        public List<NextLevel> next_level;
    }

    public static class NextLevel {
        public String grade_name;
        public String level_energy;
    }

    /**
     * 能量来源：type "1"~"5"
     */
    public static class EnergyBean {
        public String type;
        public String number;
    }
}
