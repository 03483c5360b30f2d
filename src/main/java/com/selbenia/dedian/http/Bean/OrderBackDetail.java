/*
 * Holds after-sale progress as a back_info list that starts empty, plus the back type and return
 * shipping data.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class OrderBackDetail extends Result {
    public ArrayList<OrderBackInfo> back_info=new ArrayList<>();
    public String back_type;
    public String back_type_text;
    public String shipping_name;
    public String shipping_id;
    public String invoice_no;
    /**
     * A String here, while OrderBack keeps show_delivery as a boolean.
     */
    public String show_delivery;
}
