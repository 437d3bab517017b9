/*
 * Handler that holds its target weakly; getReferent returns null once the target has been
 * garbage-collected.
 */
package com.torrovia.biuvideo.app.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    private WeakReference<T> reference;

    public WeakHandler(T reference) {
        this.reference = new WeakReference<>(reference);
    }

    public T getReferent() {
        return reference != null ? reference.get() : null;
    }
}
