/*
 * Result wrapper pairing a TeamBean with a GroupBean.
 */
package com.selbenia.dedian.http.Bean;

public class PintuanDetail extends Result {

    public TeamBean team;
    public GroupBean group;
}
