/*
 * Callback pair reporting whether location access may proceed or has failed.
 */
package com.selbenia.dedian.bale.interf;

public interface CheckLocationListener {
    void openLocation();
    void onFail();
}
