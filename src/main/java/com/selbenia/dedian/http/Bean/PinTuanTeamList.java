/*
 * Result wrapper whose team_list of PinGoodsList entries starts empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class PinTuanTeamList extends Result {

    public ArrayList<PinGoodsList> team_list=new ArrayList<>();
}
