/*
 * Holds one process-wide Volley RequestQueue in a static field. init creates it and sets the
 * logging mode, and runRequest and cancelRequest do nothing while it is still null.
 */
package com.gartedor.library.net.volley;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.gartedor.library.net.Logger;

public class VolleyTaskExecutor {

    private static RequestQueue queue;

    static void init(Application app, boolean isDebug) {
        // Calling init again replaces the field with a new queue, and later requests go only to
        // that new queue.
        queue = Volley.newRequestQueue(app);
        Logger.setDebug(isDebug);
    }

    static void runRequest(Request request) {
        if (queue != null && request != null) {
            Logger.debug("VolleyTaskExecutor","VolleyTaskExecutor->runRequest " + request.getTag());
            queue.add(request);
        }
    }

    static void cancelRequest(final Object tag)
    {
        Logger.debug("VolleyTaskExecutor","VolleyTaskExecutor->cancelRequest tag="+tag);
        if(tag!=null && queue!=null)
        {
            // Matching uses tag.equals, so requests without a tag never match. Cancelled requests
            // are skipped by Volley's delivery and get no callbacks.
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return tag.equals(request.getTag());
                }
            });
        }

    }

}
