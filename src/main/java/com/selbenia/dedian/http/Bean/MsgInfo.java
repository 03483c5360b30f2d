/*
 * Result wrapper carrying a single MsgItem under sys_message_info.
 */
package com.selbenia.dedian.http.Bean;

public class MsgInfo extends Result {

    public MsgItem sys_message_info;
}
