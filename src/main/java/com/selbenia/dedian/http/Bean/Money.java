/*
 * Holds accumulated and total amounts as Strings alongside a list of MoneyList rows.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

//  已结算展示
public class Money extends Result {

    public String accumulated_amount;
    public String total;
    public ArrayList<MoneyList> list;
}
