/*
 * Holds an attribute with its GoodsParam values and two int selection fields that start at 0.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class GoodsAttribute extends Result {
    public String attr_id;
    public String attr_name;
    public ArrayList<GoodsParam> attr_value;
    public int selected = 0;
    public int selectedSure = 0;

}
