/*
 * Holds a shipping name, an invoice number, a state, and a list of InvoiceContent entries that
 * starts empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class Delivery extends Result {
    public String state;    // 物流状态
    public ArrayList<InvoiceContent> invoice_content = new ArrayList<>();
    public String shipping_name;
    public String invoice_no;
}
