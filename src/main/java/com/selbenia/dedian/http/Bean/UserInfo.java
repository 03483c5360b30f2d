/*
 * Groups the user profile, platform info, shop binding and status counts of one response.
 */
package com.selbenia.dedian.http.Bean;

import com.selbenia.dedian.newall.network.entity.response.ShopBind;

public class UserInfo extends Result {
    public User user_info;  //用户信息

    public PlatForm platform_info;
    public ShopBind bind_info;

    public StatusCount status_count;//状态数量
}
