/*
 * Holds the key, target user id and type for opening a permission.
 */
package com.selbenia.dedian.http.Bean;

public class PermissionOpenRequest {

    public String key;
    public int user_id;
    public int type;
}
