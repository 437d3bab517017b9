/*
 * Wraps LocalBroadcastManager on the application context so broadcasts stay inside the app
 * process. Senders in this package use sendAction or sendBroadcast, while receivers register for
 * each action and must unregister with the same instance.
 */
package com.torrovia.biuvideo.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torrovia.biuvideo.app.CoreApp;
import com.torrovia.biuvideo.util.Logger;

public class LocalBroadcasts {

    public static final String TAG = LocalBroadcasts.class.getSimpleName();
    protected static final void sendBroadcast(Intent intent) {
        Context applicationContext = CoreApp.getInstance().getApplicationContext();
        Logger.debug(TAG, "发送广播 " + intent.getAction() + "    " + intent.getExtras());
        // A new Intent copied from the argument is sent, so later changes the caller makes to its
        // own intent do not affect delivery.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(new Intent(intent));
    }

    /**
     * Removes every filter registered for this receiver.
     */
    public static final void unregisterReceiver(BaseBroadcastReceiver receiver) {
        Context applicationContext = CoreApp.getInstance().getApplicationContext();
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(receiver);
    }

    /**
     * Registers one filter per action, so the same receiver hears each of them; an empty array
     * registers nothing and logs nothing.
     */
    public static final void registerReceiver(BaseBroadcastReceiver localReceiver, String... actions) {
        Context applicationContext = CoreApp.getInstance().getApplicationContext();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(applicationContext);
        if (localReceiver != null && actions != null) {
            for (int i = 0; i < actions.length; i++) {
                broadcastManager.registerReceiver(localReceiver, new IntentFilter(actions[i]));
            }
        } else {
            Logger.error(TAG,"receiver is null");
        }
    }

    protected static final void sendAction(String action) {
        sendBroadcast(new Intent(action));
    }

}
