/*
 * Static entry point that logs the account-changed action and then posts it as an empty in-process
 * broadcast through LocalBroadcasts.
 */
package com.torrovia.biuvideo.broadcast;

import com.torrovia.biuvideo.util.Logger;

public class BroadcastSender {

    private static final String TAG = BroadcastSender.class.getSimpleName();


    public static void sendAccountChangedBroadcast() {
        sendAction("com.biuvideo.broadcast.account.changed");
    }

    private static void sendAction(String action) {
        Logger.debug(TAG, "sendEmptyAction " + action);
        LocalBroadcasts.sendAction(action);
    }
}
