/*
 * Converts the activity's display size from pixels to dp by dividing by density, e.g. 1080 px at
 * density 3.0 gives 360 dp; getHeight returns dp as well.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes in dp, from the activity's display metrics.
 */
public final class UIUtils {
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    public static float getHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
