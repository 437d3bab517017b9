/*
 * Stores this Application in a static field that getInstance returns, then runs startup in a fixed
 * sequence: analytics setup, opening the ".app" preferences, the database, the user session, then
 * user identification and the app-start event, and finally the network client. A timestamp is
 * taken after each step. When logging is enabled, one info line reports each step's duration and
 * the total. getInstance returns null until onCreate has run.
 */
package com.torrovia.biuvideo.app;

import android.app.Application;

import com.torrovia.biuvideo.app.thirdparty.AnalyticsHelper;
import com.torrovia.biuvideo.app.storage.prefs.UserPrefs;
import com.torrovia.biuvideo.app.storage.db.DbHolder;
import com.torrovia.biuvideo.app.user.UserSession;
import com.torrovia.biuvideo.util.Logger;
import com.gartedor.library.net.volley.VolleyApi;

public class CoreApp extends Application {

    private static final String TAG = CoreApp.class.getSimpleName();

    private static CoreApp instance;

    public static CoreApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step, so code reached during startup that calls getInstance, such
        // as ToastHelper, gets this instance and not null.
        instance = this;

        long start = System.currentTimeMillis();
        //init analytics
        AnalyticsHelper.initServices(this);
        long timeAnalytics = System.currentTimeMillis();
        //open preferences
        UserPrefs.getInstance().open(".app");
        long timeUserPrefs = System.currentTimeMillis();
        //init database
        DbHolder.init(this);
        long timeDb = System.currentTimeMillis();


        //init user session
        UserSession.getInstance().init();
        long timeUserSession = System.currentTimeMillis();
        //user identify and report app start
        AnalyticsHelper.identifyUser();
        AnalyticsHelper.logAppStart();
        long timeAnalytics2 = System.currentTimeMillis();

        // init volleyService
        VolleyApi.init(this, Logger.isEnabled());
        Logger.debug(TAG, "VolleyKit Version: " + VolleyApi.getVersionName() + "[" + VolleyApi.getVersionCode() + "]");
        long timeVolleyApi = System.currentTimeMillis();
        // The logged numbers are milliseconds in step order: analytics, prefs, database, session,
        // identify plus app start, network client, then the total. For example, timestamps 0, 4,
        // 6, 15, 20, 22, 30 log "4 2 9 5 2 8 30".
        if (Logger.isEnabled()) {
            Logger.info(TAG, "tang----init application time " +
                    (timeAnalytics - start) + " " +
                    (timeUserPrefs - timeAnalytics) + " " +
                    (timeDb - timeUserPrefs) + "  " +
                    (timeUserSession - timeDb) +  "  " +
                    (timeAnalytics2 - timeUserSession) + "  " +
                    (timeVolleyApi - timeAnalytics2) + "  " +
                    (timeVolleyApi - start));


        }
    }

}
