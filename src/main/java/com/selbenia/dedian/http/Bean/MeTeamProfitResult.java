/*
 * Holds a team-profit reply: a money total as a String plus a list of Profit rows.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class MeTeamProfitResult extends Result{
    public String money;
    public ArrayList<Profit> list;
}
