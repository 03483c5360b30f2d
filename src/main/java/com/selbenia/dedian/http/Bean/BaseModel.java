/*
 * Empty serializable base type. GiftList and InvoiceContent extend it and gain only Serializable
 * from it.
 */
package com.selbenia.dedian.http.Bean;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
