/*
 * Wraps a single Withdraw object as the body of a Result response.
 */
package com.selbenia.dedian.http.Bean;

public class WithdrawInfo extends Result {
    public Withdraw  withdraw_info;
}
