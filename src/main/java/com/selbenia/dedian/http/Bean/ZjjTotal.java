/*
 * Carries only a string total on top of the Result fields.
 */
package com.selbenia.dedian.http.Bean;

public class ZjjTotal extends Result {
    public String total;
}
