/*
 * Serves as the common reply base: a success flag, a code, a msg, paging data and a generic data
 * payload.
 */
package com.selbenia.dedian.http.Bean;

public class Result<T> extends BaseModel {

    public boolean success;

    public  int code;
    public  String msg;

    public int page_total;
    public boolean hasmore=false;
    public T data;
}
