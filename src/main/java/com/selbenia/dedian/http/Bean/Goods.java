/*
 * Holds one category's id, names and image link, plus a selected flag that defaults to false.
 */
package com.selbenia.dedian.http.Bean;

public class Goods extends Result {
    public String cat_id;    //id
    public String cat_name;    //名字
    public String img_url;
    public String cat_nameimg;
    public boolean selected;

}
