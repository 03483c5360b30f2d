package com.selbenia.dedian.http.Bean;

public class GoodsParam extends Result {
    public String attr_name_id;  //属性id
    public String attr_name;   //属性名称
    public String attr_value;  //属性值
    public String attr_value_id; //属性值id
    public String attr_value_name; //属性值名称
    /**
     * All attribute values, including the price, are kept as strings.
     */
    public String attr_value_price; //属性值价格
}
