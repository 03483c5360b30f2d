/*
 * Result wrapper pairing TeamBuiness data with TeamUser data.
 */
package com.selbenia.dedian.http.Bean;

public class Team extends Result {

    public TeamBuiness business; // 团队业绩
    public TeamUser user; // 用户范围
}
