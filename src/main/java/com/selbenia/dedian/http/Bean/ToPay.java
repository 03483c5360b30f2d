/*
 * Pairs a pay_code string with a ToPayInfo of payment parameters.
 */
package com.selbenia.dedian.http.Bean;

public class ToPay  extends Result{
    public String pay_code;
    public ToPayInfo pay_info;
}
