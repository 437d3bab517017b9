/*
 * Base receiver that drops intents which are null or carry no action, then logs the rest and hands
 * them to the subclass's onReceiveIntent.
 */
package com.torrovia.biuvideo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrovia.biuvideo.util.Logger;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = BaseBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            Logger.debug(TAG, "收到广播 " + intent.getAction() + "  " + intent.getExtras());
            onReceiveIntent(intent);
        }
    }

    /**
     * Called only with a non-null intent whose action is non-empty.
     */
    public abstract void onReceiveIntent(Intent intent);

}
