/*
 * Stand-in for Fabric, Crashlytics and Answers (not served here; analytics): the started kits, the
 * user id and the custom events are kept in memory, and nothing is sent.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
