/*
 * Checks start-up: the application instance, database session and Answers kit exist, and the
 * launcher intent opens the splash screen, which starts HomeActivity and finishes only once 1500
 * ms of looper time have passed.
 */
package com.torrovia.biuvideo;

import android.content.Intent;

import com.torrovia.biuvideo.app.CoreApp;
import com.torrovia.biuvideo.app.storage.db.DbHolder;
import com.torrovia.biuvideo.biu.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends AppTestBase {

    @Test
    public void launcherTapStartsTheAppAndTheSplashOpensHomeAfterOneAndAHalfSeconds() {
        assertSame(app(), CoreApp.getInstance());
        assertNotNull(DbHolder.getSession());
        assertNotNull(com.crashlytics.android.answers.Answers.getInstance());

        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // Back is pressed at 1400 ms, 100 before the delay ends; the splash must neither start
        // anything nor finish, so back does not cut the wait short.
        idleFor(1400);
        splash.get().onBackPressed();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());

        // The remaining 100 ms reach 1500 ms, when HomeActivity starts and the splash finishes.
        idleFor(100);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
