/*
 * Lazily created singleton that shows short toasts centred on screen, from either a string
 * resource or text. It uses the application context from CoreApp.getInstance, so it can only run
 * after CoreApp.onCreate has set that instance. showResourceChainable returns the helper for
 * chained calls. showMessageIfNotEmpty and showTextIfNotEmpty behave the same.
 */
package com.torrovia.biuvideo.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.torrovia.biuvideo.app.CoreApp;

public class ToastHelper {
    private static ToastHelper instance;

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    private void showResource(int res) {
        Toast toast = Toast.makeText(CoreApp.getInstance().getApplicationContext(), res, Toast.LENGTH_SHORT);
        // Centres the toast with no offset, replacing the default bottom placement.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showText(CharSequence text) {
        Toast toast = Toast.makeText(CoreApp.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public final ToastHelper showResourceChainable(int res) {
        showResource(res);
        return this;
    }

    public final void showMessage(CharSequence text) {
        showText(text);
    }

    public final void showResourceDirect(int res) {
        showResource(res);
    }

    public final void showMessageIfNotEmpty(CharSequence text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            showText(text);
        }
    }

    public final void showTextIfNotEmpty(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            showText(text);
        }
    }
}
