/*
 * Result wrapper carrying the server time as a long that starts at 0.
 */
package com.selbenia.dedian.http.Bean;

public class SystemTime extends  Result {

    public long server_time=0;
}
