/*
 * Holds three String counts, first, second and third, and a TeamDetail list.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class TeamDetailResult extends Result {

    public String first;
    public String second;
    public String third;
    public ArrayList<TeamDetail>  list;
}
