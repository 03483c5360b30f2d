/*
 * Pairs a GoodsCommentTitle total, null until set, with a comment list that starts empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class GoodsCommentData extends Result {
    public GoodsCommentTitle total;
    public  ArrayList<GoodsComment> comment_list = new ArrayList<>() ;

}
