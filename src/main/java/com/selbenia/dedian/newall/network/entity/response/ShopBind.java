/*
 * Bind status flag; the value -1 remains when bind_status is absent.
 */
package com.selbenia.dedian.newall.network.entity.response;

/**
 * Desc:店铺绑定是否存在数据实体类
 */

public class ShopBind {
    public int bind_status=-1;//0代表未绑定
}
