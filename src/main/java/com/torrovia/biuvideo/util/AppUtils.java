/*
 * Static helpers for app-wide values: a device id persisted in the cache directory, the version
 * code and name, and the distribution channel from manifest metadata. Each value is memoized in a
 * static field after its first successful lookup. They read the Context from CoreApp's singleton,
 * so the application must already exist. Other helpers launch the store page and a feedback mail,
 * and report the locale and SDK level.
 */
package com.torrovia.biuvideo.util;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.torrovia.biuvideo.app.CoreApp;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class AppUtils {
    /**
     * Memo fields shared by the getters below; a non-positive version code or an empty string
     * means not yet resolved, so the lookup runs again on the next call.
     */
    private static String cachedDeviceId = null;
    private static int cachedVersionCode = -1;
    private static String cachedVersionName = "";
    private static String cachedMarketName = "";

    /**
     * 获取设备生成的唯一码
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        try {
            // 先到磁盘中读取，有生成的直接返回，没有走下面的
            String filename = Md5Utils.md5("biuvideo_device_code");
            // Because the file lives in the cache directory, clearing the app cache produces a new
            // id on the next process start.
            File cacheDir = FileUtils.getCacheDir();
            byte[] bytes = FileUtils.readBytes(cacheDir, filename);
            if (bytes != null) {
                String res = new String(bytes);
                // Contents of 10 characters or fewer count as invalid, so a new id is generated
                // and the file is overwritten.
                if (!TextUtils.isEmpty(res) && res.length() > 10) {
                    cachedDeviceId = res;
                    return cachedDeviceId;
                }
            }
            // 随机UUID加开机时长生成新的id
            cachedDeviceId = Md5Utils.md5(UUID.randomUUID().toString() + SystemClock.uptimeMillis());
            Logger.debug("TEST", "dana-----最后生成的DeviceID是 " + cachedDeviceId);
            // 存一份
            if (cachedDeviceId != null && cachedDeviceId.length() > 10) {
                FileUtils.saveBytes(cachedDeviceId.getBytes(), cacheDir, filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the read step throws, no id is generated and null is returned.
        return cachedDeviceId;
    }

    /**
     * 打开商店的应用信息界面
     */
    public static void openMarket(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * 获取释放版本
     */
    public static int getVersionCode() {
        Context context = CoreApp.getInstance().getApplicationContext();
        if (context == null) {
            return -1;
        }
        // Re-queries while the memo is 0 or -1, so a failed lookup is retried on each call; a
        // missing PackageManager returns 0 without caching.
        if (cachedVersionCode <= 0) {
            PackageManager pM = context.getPackageManager();
            if (pM == null) {
                return 0;
            }
            try {
                PackageInfo info = pM.getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    cachedVersionCode = info.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cachedVersionCode = 0;
            }
        }
        return cachedVersionCode;
    }

    public static void sendFeedbackEmail(Context context) {
        try {
            Intent localIntent = new Intent(Intent.ACTION_SENDTO);
            localIntent.setData(Uri.parse("mailto:feedback@mail.example"));
            localIntent.setType("text/plain");
            localIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            localIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            PackageManager packageManager = context.getPackageManager();
            // Prefers an app that accepts the SENDTO intent. If none resolves, the same intent
            // becomes ACTION_SEND shown in a chooser, and any exception is printed, not rethrown.
            if (packageManager.resolveActivity(localIntent, 0) != null) {
                context.startActivity(localIntent);
            } else {
                Logger.warn("Biu", "只能走 SEND");
                localIntent.setAction(Intent.ACTION_SEND);
                context.startActivity(Intent.createChooser(localIntent, "Send Email"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        Context context = CoreApp.getInstance().getApplicationContext();
        if (context == null) {
            return "";
        }

        // A null versionName is stored and returned as is, and TextUtils.isEmpty then treats it as
        // unresolved on the next call.
        if (TextUtils.isEmpty(cachedVersionName)) {
            PackageManager pM = context.getPackageManager();
            if (pM == null) {
                return "";
            }
            try {
                PackageInfo info = pM.getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    cachedVersionName = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                cachedVersionName = "";
            }
        }
        return cachedVersionName;
    }

    /**
     * 获取分发渠道名称
     */
    public static String getMarketName() {
        // Only a non-empty APP_MARKET_NAME value is memoized. When it is missing or the lookup
        // fails, "none" is returned without caching, so the metadata is read again on each call.
        if (!TextUtils.isEmpty(cachedMarketName)) {
            return cachedMarketName;
        }
        try {
            Application application = CoreApp.getInstance();
            ApplicationInfo ai = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                String value = bundle.getString("APP_MARKET_NAME");
                if (!TextUtils.isEmpty(value)) {
                    cachedMarketName = value;
                    return cachedMarketName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "none";
    }

    /**
     * 判断当前语言环境是不是中文
     */
    public static boolean isChinese() {
        // Compares the language code only, so both zh_CN and zh_TW count as Chinese and the
        // country is ignored.
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String language = locale.getLanguage();
            if (TextUtils.equals(language, Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Package-private; ScreenUtils.dimenToPixels reaches it through getResources.
     */
    static Context getAppContext() {
        return CoreApp.getInstance().getApplicationContext();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static boolean isAndroidLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
