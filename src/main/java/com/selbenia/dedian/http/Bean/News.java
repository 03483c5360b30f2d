/*
 * Holds news and ad lists, and both start empty rather than null.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class News {

    public ArrayList<NewsList> news_list=new ArrayList<>();
    public ArrayList<Ad> ad_list =new ArrayList<>();
}
