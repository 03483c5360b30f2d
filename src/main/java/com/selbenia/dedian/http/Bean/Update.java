/*
 * Wraps a VersionInfo together with an int if_update value from the response.
 */
package com.selbenia.dedian.http.Bean;

public class Update extends Result {
    public VersionInfo info;
	public int if_update;
}
