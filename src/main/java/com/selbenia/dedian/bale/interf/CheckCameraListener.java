/*
 * Callback pair reporting whether camera access may proceed or has failed.
 */
package com.selbenia.dedian.bale.interf;

public interface CheckCameraListener {
    void openCamera();
    void onFail();
}
