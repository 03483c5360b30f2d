/*
 * Result wrapper whose GoodsDetailPinTuan list starts empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

// 拼团商品列表
public class PinTuanList extends Result {

    public ArrayList<GoodsDetailPinTuan> list=new ArrayList<>();

}
