/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize): cancelAdapt puts the system's density back
 * into the activity's and the application's DisplayMetrics, so the activity is laid out unscaled.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {

    private AutoSize() {}

    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        for (DisplayMetrics metrics : new DisplayMetrics[]{activity.getResources().getDisplayMetrics(),
                activity.getApplication().getResources().getDisplayMetrics()}) {
            metrics.density = system.density;
            metrics.scaledDensity = system.scaledDensity;
            metrics.densityDpi = system.densityDpi;
        }
    }
}
