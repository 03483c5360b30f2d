/*
 * Wraps the team_list array of GroupTeam objects. Its field has package access, so classes in this
 * package can set it directly.
 */
package com.selbenia.dedian.newall.network.entity.response.group;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupList {
    @SerializedName("team_list")
    ArrayList<GroupTeam> groupTeamList;

    public ArrayList<GroupTeam> getGroupTeamList() {
        return groupTeamList;
    }
}
