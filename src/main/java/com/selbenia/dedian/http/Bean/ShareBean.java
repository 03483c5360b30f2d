/*
 * Result wrapper pairing ShareData with a TeamBean.
 */
package com.selbenia.dedian.http.Bean;

public class ShareBean extends Result {

    public ShareData share;
    public TeamBean team;
}
