/*
 * Starts the crash reporting, analytics and Twitter kits through Fabric and reports app events
 * with them. initServices must run first, because logAppStart and identifyUser call into the
 * Answers and Crashlytics kits that it registers.
 */
package com.torrovia.biuvideo.app.thirdparty;

import android.app.Application;
import android.text.TextUtils;

import com.torrovia.biuvideo.app.user.UserSession;
import com.torrovia.biuvideo.util.AppUtils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

/**
 * 第三方服务初始化及统计上报
 */
public class AnalyticsHelper {

    /**
     * 第三方服务初始化
     */
    public static void initServices(Application app) {
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        // A single Fabric.with call registers all three kits, and the Twitter kit carries the auth
        // config built above.
        Fabric.with(new Fabric.Builder(app)
                .kits(new Crashlytics(), new Answers(), new Twitter(authConfig))
                .build());
    }

    public static void logAppStart() {
        Answers.getInstance().logCustom(new CustomEvent("app_start_up")
                .putCustomAttribute("app_market", AppUtils.getMarketName())
                .putCustomAttribute("app_version", AppUtils.getVersionName() + "(" + AppUtils.getVersionCode() + ")"));
    }

    public static void identifyUser() {
        String userId = UserSession.getInstance().getUserId();
        // A null or empty user id is skipped, leaving crash reports without an identifier.
        if (!TextUtils.isEmpty(userId)) {
            Crashlytics.setUserIdentifier(userId);
        }
    }
}
