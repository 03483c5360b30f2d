/*
 * Holds one message record; every field is a String except message_time and message_open, which
 * are numeric and have explicit starting values.
 */
package com.selbenia.dedian.http.Bean;

public class MsgItem extends BaseModel {

    public String message_id;
    public String from_member_id;
    public String to_member_id;
    public String del_member_id;
    public String read_member_id;
    public String message_title;
    public String message_body;
    public long message_time = 0;
    public String message_parent_id;
    /**
     * Starts at -1 rather than 0, so an object built without this value does not read as 0.
     */
    public int message_open = -1;
    public String message_state;
    public String message_update_time;
    public String message_type;
    public String message_type_name;
    public String message_ismore;
    public String redirect_type;
    public String redirect_value;
}
