/*
 * Holds a product_num string and a list of Galler image entries. Galler is a non-static inner
 * class.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class GoodsAttrprice extends Result {
    public String product_num;
    public ArrayList<Galler> goods_gallery;

    public class Galler extends Result {
        public String img_url;
    }
}
