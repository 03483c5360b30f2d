/*
 * Pairs a list of Business entries with a list of Payment entries, and both lists start empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class BusinessCenter extends Result {
    public ArrayList<Business> business_list = new ArrayList<>();
    public ArrayList<Payment> payment = new ArrayList<>();
}
