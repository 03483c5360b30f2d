/*
 * Wraps a single BackInfo in back_info, which stays null until assigned.
 */
package com.selbenia.dedian.http.Bean;

public class Back extends Result {
    public BackInfo back_info;
}
