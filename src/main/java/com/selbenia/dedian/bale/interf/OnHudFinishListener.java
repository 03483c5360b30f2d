/*
 * Single-method callback signalling that a HUD has finished its display.
 */
package com.selbenia.dedian.bale.interf;

public interface OnHudFinishListener {

    void onHudFinish();

}
