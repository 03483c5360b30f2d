/*
 * Holds one region as an id and name pair.
 */
package com.selbenia.dedian.http.Bean;

public class SelectAddress extends Result {

    public String region_id;
    public String region_name;
}
