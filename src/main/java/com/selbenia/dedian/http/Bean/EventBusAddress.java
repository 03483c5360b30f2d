/*
 * Carries an Address together with a fromActivity string, and extends nothing.
 */
package com.selbenia.dedian.http.Bean;

public class EventBusAddress {
    public String fromActivity;
    public Address address;
}
