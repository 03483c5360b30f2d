/*
 * Result wrapper carrying the registration protocol text in content.
 */
package com.selbenia.dedian.http.Bean;

public class RegisterProtocol extends Result {

    public String content;
}
