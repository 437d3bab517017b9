/*
 * Builds MaterialDialog instances from string resource ids. One kind is a confirm dialog with
 * confirm and gray cancel buttons and an optional title. The other is an indeterminate progress
 * dialog, optionally cancelable, with its own cancel listener.
 */
package com.torrovia.biuvideo.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torrovia.biuvideo.R;

public class DialogHelper {

    public static Dialog createConfirmDialog(Context context, int title, int content, MaterialDialog.ButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).content(content).positiveText(R.string.str_confirm).negativeText(R.string.str_cancel).negativeColorRes(R.color.gray);
        builder.callback(callback);
        // Any title id of zero or below means no title; only a positive id adds the title and its
        // primary colour.
        if (title > 0) {
            builder.title(title);
            builder.titleColorRes(R.color.colorPrimary);
        }
        return builder.build();
    }

    public static Dialog createSimpleDialog(Context context, int message, boolean cancelable) {
        // Same progress dialog with no cancel listener.
        return createCancelableDialog(context, message, cancelable, null);
    }

    public static Dialog createCancelableDialog(Context context, int message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // progress(true, 0) gives an indeterminate spinner beside the message, not a bar.
        return new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .cancelable(cancelable)
                .cancelListener(cancelListener).build();
    }
}
