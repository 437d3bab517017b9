/*
 * Screen helpers: converts dimension resources to pixels, reads the display width and makes an
 * activity full screen.
 */
package com.torrovia.biuvideo.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DimenRes;
import android.view.Window;
import android.view.WindowManager;

import com.torrovia.biuvideo.app.CoreApp;

public class ScreenUtils {
    public static int dimenToPixels(@DimenRes int num) {
        // getDimension returns a float that the cast truncates, e.g. 10.75 becomes 10.
        return (int) AppUtils.getResources().getDimension(num);
    }

    public static int getScreenWidth(Context context) {
        Context localContext;
        // A null context falls back to the application context from CoreApp.
        if (context == null){
            localContext = CoreApp.getInstance().getApplicationContext();
        }else {
            localContext = context;
        }
        return localContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setFullScreen(Activity activity) {
        // requestWindowFeature fails once content has been added to the window, so this has to be
        // called early in onCreate.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
