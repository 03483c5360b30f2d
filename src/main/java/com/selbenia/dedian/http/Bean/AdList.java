/*
 * Wraps a list of Ad entries that starts as an empty list rather than null.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class AdList extends Result {
    public ArrayList<Ad> ad_list = new ArrayList<>();
}
