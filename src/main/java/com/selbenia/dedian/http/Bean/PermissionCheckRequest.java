/*
 * Holds a permission-check query with a key, paging values, a member type and a phone number.
 */
package com.selbenia.dedian.http.Bean;

public class PermissionCheckRequest {

    public String key;
    public int cur_page=20;
    public int per_page=1;
    public int type = 1; // 1会员企业，2普通会员
    public String phone; // 用户手机号，前面有86，区号
}
