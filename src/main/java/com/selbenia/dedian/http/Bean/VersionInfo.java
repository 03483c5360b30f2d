/*
 * Describes one app version: its code and name, intro text, update URL, type and status fields,
 * with create and update times as longs.
 */
package com.selbenia.dedian.http.Bean;

public class VersionInfo {
    public int     id;
    public int     version_code;
    public String  version_name;
    public String  update_intro;
    public int     app_type;
    public int     update_status;
    public int     status;
    public String  update_url;
    public long    create_time;
    public long    update_time;

}
