/*
 * Converts dp to px by the screen density: for example, 10 dp at density 2.75 gives 27.5, which
 * rounds to 28.
 */
package com.elranex.uicommon.ui;

import android.content.Context;

public class DisplayUtils {

    public static float dpToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dpToPxFloat(context, dp));
    }
}
