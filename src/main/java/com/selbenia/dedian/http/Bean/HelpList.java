/*
 * Wraps a NewsList list that starts empty, so it can be iterated before any assignment.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class HelpList extends Result {

    public ArrayList<NewsList> list = new ArrayList<>();

}
