/*
 * Plain id and content string pair. Unlike most classes here, it does not extend Result.
 */
package com.selbenia.dedian.http.Bean;

public class BackServce {
    public String id;
    public String content;

}
