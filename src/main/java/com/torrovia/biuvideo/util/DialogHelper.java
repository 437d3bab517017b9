package com.torrovia.biuvideo.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torrovia.biuvideo.R;

public class DialogHelper {

    public static Dialog createConfirmDialog(Context context, int title, int content, com.afollestad.materialdialogs.f_2.b_2 callback) {
        com.afollestad.materialdialogs.f_2.a_2 builder = new com.afollestad.materialdialogs.f_2.a_2(context).d(content).e(R.string.str_confirm).g(R.string.str_cancel).f(R.color.gray);
        builder.a(callback);
        // The title and its color are set only for a positive resource id; pass 0 to leave both
        // unset.
        if (title > 0) {
            builder.a(title);
            builder.c(R.color.colorPrimary);
        }
        return builder.b();
    }

    public static Dialog createSimpleDialog(Context context, int message, boolean cancelable) {
        // Passes a null cancel listener, so cancelling triggers no callback.
        return createCancelableDialog(context, message, cancelable, null);
    }

    public static Dialog createCancelableDialog(Context context, int message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return new com.afollestad.materialdialogs.f_2.a_2(context)
                .d(message)
                .a(true, 0)
                .a(cancelable)
                .a(cancelListener).b();
    }
}
