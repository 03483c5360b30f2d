/*
 * Holds a shipment-tracking reply with its status text and a list of InvoiceContent entries.
 */
package com.selbenia.dedian.http.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Logistics {

    public String message;
    public String status;
    /**
     * Gson reads this field from the JSON key nu, so the Java name can change without changing the
     * key.
     */
    @SerializedName("nu")
    public String expressId;
    public ArrayList<InvoiceContent> data;
}
