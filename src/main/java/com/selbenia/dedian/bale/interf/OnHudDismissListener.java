/*
 * Single-method callback so callers can react when the HUD goes away.
 */
package com.selbenia.dedian.bale.interf;

/**
 * success状态持续显示完毕后回调
 */
public interface OnHudDismissListener {

    void onDismiss();
}
