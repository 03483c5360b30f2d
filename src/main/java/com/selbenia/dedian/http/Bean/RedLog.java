/*
 * Holds dividend totals as doubles starting at 0 and a detail list that starts empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class RedLog extends Result {
    public double dividend_amount=0;
    public double already_dividend=0;

    public ArrayList<RedLogDetail> dividend_lit=new ArrayList<>();
}
