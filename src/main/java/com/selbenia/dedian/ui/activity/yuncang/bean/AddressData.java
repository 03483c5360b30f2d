/*
 * Wraps the bank list as DataBean items. name comes from parsing, and pinyin, firstLetter and
 * allLetter are set afterwards through setters. DataBean defines the sort order.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

import java.util.List;

/**
 * 银行列表（Universal/getlist，model=bank1）；拼音、首字母由 BankActivity 在本地填入。
 */
public class AddressData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 按拼音排序，首字母不是英文字母的（"#"）排在最后
     */
    public static class DataBean implements Comparable<DataBean> {
        private String name;
        private String pinyin;
        private String firstLetter;
        private String allLetter;

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public void setAllLetter(String allLetter) {
            this.allLetter = allLetter;
        }

        /**
         * Items whose firstLetter is "#" go after all others, and within each group the order is
         * case-insensitive pinyin. For example, "Z" sorts before "#" even though '#' has the lower
         * character code. Both items' pinyin must be set first, or compareTo throws on null.
         */
        @Override
        public int compareTo(DataBean o) {
            boolean other = "#".equals(firstLetter);
            boolean otherO = "#".equals(o.firstLetter);
            if (other != otherO) {
                return other ? 1 : -1;
            }
            return pinyin.compareToIgnoreCase(o.pinyin);
        }
    }
}
