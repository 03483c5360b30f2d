/*
 * Result wrapper whose payment_list starts empty rather than null.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class PayList extends Result {

    public ArrayList<Payment> payment_list = new ArrayList<>();
}
