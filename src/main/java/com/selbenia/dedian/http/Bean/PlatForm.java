/*
 * Holds the platform service phone and the weekly_courtesy text.
 */
package com.selbenia.dedian.http.Bean;

public class PlatForm extends BaseModel {

    public String service_phone;
    public String weekly_courtesy;
}
