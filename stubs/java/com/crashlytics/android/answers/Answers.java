/*
 * Stand-in for Fabric, Crashlytics and Answers (not served here; analytics): the started kits, the
 * user id and the custom events are kept in memory, and nothing is sent.
 */
package com.crashlytics.android.answers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private final List<CustomEvent> events = new CopyOnWriteArrayList<>();

    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }
}
