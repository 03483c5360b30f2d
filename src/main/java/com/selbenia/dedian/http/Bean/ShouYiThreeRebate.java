/*
 * Holds a rebate total String and a ThreeRebate list that starts null.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class ShouYiThreeRebate extends Result {

    public String rebate_total;

    // 累计收益列表
    public ArrayList<ThreeRebate> rebate_datail;
}
