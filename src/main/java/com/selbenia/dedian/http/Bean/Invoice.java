/*
 * Pairs a rate string with a content list of strings that starts empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class Invoice extends Result {
    public String rate;
    public ArrayList<String> content = new ArrayList<>();
}
