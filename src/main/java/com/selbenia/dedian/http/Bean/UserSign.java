/*
 * Holds one sign record: user, points, add time, type and status.
 */
package com.selbenia.dedian.http.Bean;

public class UserSign  extends Result{
    public String   user_id;
    public int      points;
    public int      add_time;
    public String   type;
    public int     status;
}
