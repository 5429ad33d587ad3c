/*
 * Reads pixel sizes from the context's display metrics; the navigation bar height is found by
 * comparing them with the display's real metrics.
 */
package common.display.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the usable screen, without the navigation bar. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Real display height less the usable height: the navigation bar, or 0 when there is none. */
    public static int getNavigationBarHeight(Context context) {
        // Without a window manager there is no display to measure, so the result is 0.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics real = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        // Example: a real height of 2400 and a usable height of 2274 give 126; max keeps a
        // negative difference at 0.
        return Math.max(0, real.heightPixels - getScreenHeight(context));
    }
}
