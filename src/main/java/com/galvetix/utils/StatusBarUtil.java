/*
 * Hides the status bar in landscape and shows it in any other orientation by setting or clearing
 * the window's fullscreen flag, so it must run again after each orientation change.
 */
package com.galvetix.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void updateStatusBar(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
