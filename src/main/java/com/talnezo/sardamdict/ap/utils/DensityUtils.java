/*
 * Converts pixels to dp by dividing by the display density and rounding to the nearest int.
 */
package com.talnezo.sardamdict.ap.utils;

import android.content.Context;

/** Pixel to dp conversion. */
public class DensityUtils {

    public static int toDp(Context context, float px) {
        // For example, 300 px at density 2.0 gives 150.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
