/*
 * Turns dp into pixels by a context's density, and reads the screen width from the system
 * resources.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    /** dp in pixels at the context's density, rounded. */
    public static int dpToPx(Context context, int dp) {
        // At density 1.5, 5dp gives 7.5, which rounds to 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The display's width in pixels. */
    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
