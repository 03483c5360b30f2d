package com.selbenia.dedian.http.Bean;

/**
 * 每月有礼：礼物页数据（Result.data）。fastjson 通过 setter 填充字段。
 */
public class Gift {

    private GiftInfoBean gift_info;
    private int is_vip;
    private int is_purchase;
    private int last_allow;
    private String last_month;
    private String min_active_amount;
    private String last_message;
    private String this_message;

    public GiftInfoBean getGift_info() {
        return gift_info;
    }

    public void setGift_info(GiftInfoBean gift_info) {
        this.gift_info = gift_info;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * 1 表示本月礼物已领取
     */
    public int getIs_purchase() {
        return is_purchase;
    }

    public void setIs_purchase(int is_purchase) {
        this.is_purchase = is_purchase;
    }

    /**
     * 1 表示可以领取
     */
    public int getLast_allow() {
        return last_allow;
    }

    public void setLast_allow(int last_allow) {
        this.last_allow = last_allow;
    }

    public String getLast_month() {
        return last_month;
    }

    public void setLast_month(String last_month) {
        this.last_month = last_month;
    }

    public String getMin_active_amount() {
        return min_active_amount;
    }

    public void setMin_active_amount(String min_active_amount) {
        this.min_active_amount = min_active_amount;
    }

    public String getLast_message() {
        return last_message;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    public String getThis_message() {
        return this_message;
    }

    public void setThis_message(String this_message) {
        this.this_message = this_message;
    }

    /**
     * 礼物信息
     */
    public static class GiftInfoBean {
        private String id;
        private String gift_name;
        private String goods_id;
        private String image_url;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        /**
         * "0" 或空串表示礼物不对应商城商品
         */
        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
