/*
 * Holds a single title string and, unlike most classes here, extends nothing.
 */
package com.selbenia.dedian.http.Bean;

public class ClassifyData {
    public String title;
}
