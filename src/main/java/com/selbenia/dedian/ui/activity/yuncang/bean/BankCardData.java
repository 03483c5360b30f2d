/*
 * Holds the bound-card list under the data key. Each DataBean has getters only, so its values come
 * solely from parsing.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

import java.util.List;

/**
 * 已绑定的银行卡列表
 */
public class BankCardData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bank_card_code;
        private String bank_name;

        public String getBank_card_code() {
            return bank_card_code;
        }

        public String getBank_name() {
            return bank_name;
        }
    }
}
