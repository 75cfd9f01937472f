/*
 * Converts a size into a screen-scaled value by reading the current display's densityDpi and
 * multiplying by a per-bucket factor, with separate factor tables for text and for images. It also
 * reports the default display's width and height in pixels. Every method is static and keeps no
 * state, reading the display afresh on each call.
 */
package com.norverio.add.advertisephoto.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenDensity {
    /**
     * Scales the given size by a factor chosen from the screen's densityDpi. For example, 10 on
     * XHIGH gives 30 and 10 on HIGH gives 25. 400 and 420 scale as XXHIGH and 560 as XXXHIGH,
     * the density buckets whose resources Android uses there.
     */
    public static float getDensityText(int density, Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics in place from the activity's default display; densityDpi is read
        // from it on the next line.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;

        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                // Factors with a half multiply as double, hence the float cast; for example, 10 on
                // LOW gives 15.0.
                return (float) (density * 1.5);
            case DisplayMetrics.DENSITY_MEDIUM:
                return density * 2;
            case DisplayMetrics.DENSITY_TV:
                // TV has the largest text factor in this table: 10 gives 60.
                return density * 6;
            case (DisplayMetrics.DENSITY_HIGH):
                return (float) (density * 2.5);
            case (DisplayMetrics.DENSITY_XHIGH):
                return density * 3;
            case (DisplayMetrics.DENSITY_400):
            case (DisplayMetrics.DENSITY_XXHIGH):
            case (DisplayMetrics.DENSITY_420):
                return (float) (density * 3.5);
            case (DisplayMetrics.DENSITY_XXXHIGH):
            case (DisplayMetrics.DENSITY_560):
                // Whole factors multiply as int before the float return, so 10 on XXXHIGH gives
                // 40.
                return density * 4;

            // Any other density returns 15 whatever the input is.
            default:
                return 15;
        }
    }


    /**
     * Uses larger factors than getDensityText. For example, 10 on XXHIGH gives 50 here but 35
     * there. 400, 420 and 560 again scale as their buckets, and unlisted densities return 15.
     */
    public static float getDensityImage(int density, Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return density * 2;
            case DisplayMetrics.DENSITY_MEDIUM:
                return density * 3;
            case DisplayMetrics.DENSITY_TV:
                return density * 6;
            case (DisplayMetrics.DENSITY_HIGH):
                return density * 4;
            // Here 400 has its own case, with the same factor as XXHIGH and 420.
            case (DisplayMetrics.DENSITY_400):
                return density * 5;
            case (DisplayMetrics.DENSITY_XHIGH):
                // XHIGH sits below 400 in this table: 10 gives 45 against 50 at 400.
                return (float) (density * 4.5);
            case (DisplayMetrics.DENSITY_XXHIGH):
            case (DisplayMetrics.DENSITY_420):
                return density * 5;

            case (DisplayMetrics.DENSITY_XXXHIGH):
            case (DisplayMetrics.DENSITY_560):
                // 10 on XXXHIGH or 560 gives 55.
                return (float) (density * 5.5);

            default:
                return 15;
        }
    }


    /**
     * Returns the default display's width in pixels, reached through the Activity's window
     * manager; getHeight does the same for height.
     */
    public static int getWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getHeight(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }


    /**
     * Works from any Context by fetching the window manager as a system service rather than from
     * an Activity, and returns the display's width in pixels.
     */
    public static int Width(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return display.getWidth();
    }

    /**
     * Same lookup as Width, returning the display's height in pixels.
     */
    public static int Height(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return display.getHeight();
    }
}
