/*
 * Result wrapper holding MsgItem entries under sys_message_list.
 */
package com.selbenia.dedian.http.Bean;

import java.util.List;

public class MsgList extends Result {

    public List<MsgItem> sys_message_list;
}
