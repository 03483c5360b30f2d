/*
 * Holds a double rebate total starting at 0 and a ThreeRebate list that starts empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class ThreeList extends Result {

    // 分销总收入
    public double rebate_total=0;
    // 分销明细
    public ArrayList<ThreeRebate> rebate_detail=new ArrayList<>();
}
