package com.selbenia.dedian.http.Bean;

import java.util.List;

/**
 * User_grade/grade_buy 的整个返回（不经 Result 包装），fastjson 通过 setter 填充。
 */
public class VipBuy {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String check_status;
        private String vip_money;
        private UserInfoBean user_info;
        private List<GradeListBean> grade_list;

        public String getCheck_status() {
            return check_status;
        }

        public void setCheck_status(String check_status) {
            this.check_status = check_status;
        }

        public String getVip_money() {
            return vip_money;
        }

        public void setVip_money(String vip_money) {
            this.vip_money = vip_money;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public List<GradeListBean> getGrade_list() {
            return grade_list;
        }

        public void setGrade_list(List<GradeListBean> grade_list) {
            this.grade_list = grade_list;
        }

        /**
         * 会员等级
         */
        public static class GradeListBean {
            private String grade_id;
            private String grade_name;
            private String desc;
            private String phone;
            private String vip_money;
            private String recharge_amount;

            public String getRecharge_amount() {
                return recharge_amount;
            }

            public void setRecharge_amount(String recharge_amount) {
                this.recharge_amount = recharge_amount;
            }

            public String getGrade_id() {
                return grade_id;
            }

            public void setGrade_id(String grade_id) {
                this.grade_id = grade_id;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public void setGrade_name(String grade_name) {
                this.grade_name = grade_name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getVip_money() {
                return vip_money;
            }

            public void setVip_money(String vip_money) {
                this.vip_money = vip_money;
            }
        }

        /**
         * 当前用户
         */
        public static class UserInfoBean {
            private String headimg;
            private String user_name;
            private String user_grade;
            private String grade_name;

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_grade() {
                return user_grade;
            }

            public void setUser_grade(String user_grade) {
                this.user_grade = user_grade;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public void setGrade_name(String grade_name) {
                this.grade_name = grade_name;
            }
        }
    }
}
