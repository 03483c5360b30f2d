/*
 * Holds one selectable name with an isCheck flag that defaults to false.
 */
package com.selbenia.dedian.http.Bean;

public class FaPiaoSelect extends Result {
    public String name;
    public boolean isCheck;
}
