/*
 * Callback pair reporting whether storage access may proceed or has failed.
 */
package com.selbenia.dedian.bale.interf;

public interface CheckSDListener {
    void openSD();
    void onFail();
}
