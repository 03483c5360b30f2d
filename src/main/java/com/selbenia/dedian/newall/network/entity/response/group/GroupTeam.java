/*
 * Holds one team read from JSON: identifiers, member counts as strings, the leader's name and
 * image, and current and end times. It also keeps a restTime value that the client sets. It is
 * Serializable, so it can go through Java serialization with these values.
 */
package com.selbenia.dedian.newall.network.entity.response.group;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupTeam implements Serializable {
    @SerializedName("team_id")
    private String teamId;
    @SerializedName("team_leader_id")
    private String teamLeaderId;
    /**
     * group_num, join_num and diff_num are strings, so parse them before doing arithmetic.
     */
    @SerializedName("group_num")
    private String groupNum;
    @SerializedName("join_num")
    private String joinNum;
    @SerializedName("diff_num")
    private String diffNum;
    /**
     * The class does not derive restTime from currentTime or endTime; restTime changes only
     * through setRestTime.
     */
    @SerializedName("current_time")
    private long currentTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("headimg_url")
    private String headUrl;
    private long restTime;

    public String getTeamId() {
        return teamId;
    }

    public String getTeamLeaderId() {
        return teamLeaderId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public String getDiffNum() {
        return diffNum;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getRestTime() {
        // Negative values are clamped here: after setRestTime(-5) this returns 0, while after
        // setRestTime(90) it returns 90. The field itself still holds the negative value.
        if (restTime <= 0){
            return 0;
        }
        return restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }
}
