/*
 * Holds one time and context string pair. It extends BaseModel, so it is serializable.
 */
package com.selbenia.dedian.http.Bean;

public class InvoiceContent extends BaseModel {

    public String time;
    public String context;

}
