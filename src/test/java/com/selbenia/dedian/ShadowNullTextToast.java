/*
 * Lets a Robolectric test build a toast with null text, as a device allows, by handing the stock
 * shadow an empty string instead.
 */
package com.selbenia.dedian;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast shadow calls text.toString() in makeText, so ToastUtils.init's
 * Toast.makeText(context, null, ...) (which a device accepts) would throw on the host.
 */
@Implements(Toast.class)
public class ShadowNullTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Only null is replaced; any other text, empty or not, passes through unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
