/*
 * Stand-in for Fabric, Crashlytics and Answers (not served here; analytics): the started kits, the
 * user id and the custom events are kept in memory, and nothing is sent.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private volatile String userIdentifier;

    public static void setUserIdentifier(String identifier) {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit != null) {
            kit.userIdentifier = identifier;
        }
    }
}
