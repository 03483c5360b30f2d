/*
 * Holds one name and value string pair on top of Result.
 */
package com.selbenia.dedian.http.Bean;

public class Configure extends Result {
    public String name;
    public String value;
}
