/*
 * Holds a category's goods list and its ad images, and both lists start empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;
import java.util.List;

public class RightClass extends Result {

    public ArrayList<GoodsList> list = new ArrayList<GoodsList>();
    public List<ImageUrlBean> img_url = new ArrayList<ImageUrlBean>();

    /**
     * Static nested class, so it can be created without a RightClass instance, unlike the inner
     * classes in Supplier.
     */
    public static class ImageUrlBean {

        public String ad_name;
        public String ad_id;
        public String ad_code;
        public String ad_link;
        public String ad_url;


    }
}
