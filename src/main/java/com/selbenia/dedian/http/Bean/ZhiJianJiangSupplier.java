/*
 * Has the same shape as ZhiJianJiang, but its list holds ZjjSuplier entries instead of ZjjItem.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class ZhiJianJiangSupplier extends Result {
    public ArrayList<ZjjSuplier> list;
    public double user_total = 0;
    public double supplier_total = 0;
    public String total;
}
