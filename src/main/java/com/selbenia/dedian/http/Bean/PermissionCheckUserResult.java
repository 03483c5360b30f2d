/*
 * Holds permission-check users and a summary; unlike most classes here it does not extend Result.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class PermissionCheckUserResult {

    public ArrayList<Users> users;
    public Sum sum;

    /**
     * Non-static inner class, so creating one with new needs an enclosing
     * PermissionCheckUserResult.
     */
    public class Users{

        public String times;
        public String user_name;
        public String mobile_phone;
        public String headimg;   //头像
        public int user_id;
        public int user_grade;  // 会员等级
        public int status;  // 2开通，1未开通，0未激活


    }

    /**
     * Both counts are Strings starting at "0", so display code gets a number even before they are
     * set.
     */
    public class Sum{

        public String total_quantity = "0"; // 可开通权益
        public String use_sum = "0"; // 待激活
    }
}
