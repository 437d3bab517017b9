/*
 * Static facade over VolleyTaskExecutor. init must run first to create the queue, otherwise
 * addRequest drops requests without any notice.
 */
package com.gartedor.library.net.volley;

import android.app.Application;

import com.android.volley.Request;

public class VolleyApi {

    public static String getVersionName()
    {
        return "2.0";
    }

    public static int getVersionCode() {
        return 4;
    }

    public static void init(Application app, boolean isDebug)
    {
        VolleyTaskExecutor.init(app, isDebug);
    }

    public static void addRequest(Request request, Object tag)
    {
        if(request!=null)
        {
            // A null tag leaves the request's existing tag unchanged. Tags let cancelRequest find
            // every request carrying an equal tag.
            if(tag!=null) request.setTag(tag);
            VolleyTaskExecutor.runRequest(request);
        }
    }

    public static void cancelRequest(Object tag)
    {
        VolleyTaskExecutor.cancelRequest(tag);
    }
}
