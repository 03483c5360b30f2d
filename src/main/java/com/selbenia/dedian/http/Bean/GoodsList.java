/*
 * Holds a category id and name plus a Goods list, which is null until assigned.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class GoodsList extends Result {
    public String cat_id;
    public String cat_name;
    public  ArrayList<Goods> cat_list;
}
