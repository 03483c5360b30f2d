/*
 * Holds an int rank_avg that defaults to 0 and a total kept as a string.
 */
package com.selbenia.dedian.http.Bean;

public class GoodsCommentTitle extends Result {
    public int rank_avg = 0;
    public String total;
}
