/*
 * Lists ZjjItem entries with user and supplier totals as doubles starting at zero, plus a string
 * total.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class ZhiJianJiang  extends Result {
    public ArrayList<ZjjItem> list;
    public double user_total = 0;
    public double supplier_total = 0;
    public String total;
}
