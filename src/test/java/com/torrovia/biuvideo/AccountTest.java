/*
 * Robolectric tests of the home screen's account panel and of user sessions, built on
 * AppTestBase's server, request counting, waiting and toast helpers. Each test builds a
 * HomeActivity and opens the panel by tapping the avatar. It then signs in through Facebook or
 * Twitter by setting the SDK's current token or account before tapping the matching button, or
 * through the login helper. It checks UserSession, the saved prefs, requests to the server, toasts
 * and what the panel shows. The @After method clears both SDK sign-ins so none carries into the
 * next test.
 */
package com.torrovia.biuvideo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.gartedor.library.net.request.JsonRequest;
import com.torrovia.biuvideo.app.CoreApp;
import com.torrovia.biuvideo.app.request.article.ArticleApi;
import com.torrovia.biuvideo.app.storage.db.model.Account;
import com.torrovia.biuvideo.app.storage.prefs.UserPrefs;
import com.torrovia.biuvideo.app.user.UserSession;
import com.torrovia.biuvideo.biu.home.HomeActivity;
import com.torrovia.biuvideo.biu.home.HomeTabLayout;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    @After
    public void signOut() {
        AccessToken.setCurrentAccessToken(null);
        TwitterCore.getInstance().setSignedInAccount(null, null);
    }

    /**
     * The avatar tap opens the panel, which every test here starts from.
     */
    private static HomeActivity homeWithPanel() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_user_avatar).performClick();
        return home;
    }

    private static int visibility(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    private static void assertPanelShowsUser(HomeActivity home, String name) {
        assertEquals(View.GONE, visibility(home, R.id.account_panel_login_layout));
        assertEquals(View.VISIBLE, visibility(home, R.id.account_panel_item_logout));
        assertEquals(name, ((TextView) home.findViewById(R.id.account_panel_user_name)).getText().toString());
        // A logged-in user gets a border on the avatar; the private field is read by reflection
        // because nothing exposes it.
        assertTrue((int) ReflectionHelpers.getField(home.findViewById(R.id.home_user_avatar), "borderWidth") > 0);
    }

    @Test
    public void theAvatarOpensThePanelOverTheTabsAndTheOverlayAvatarOrTabsCloseIt() {
        HomeActivity home = homeWithPanel();
        assertEquals(View.VISIBLE, visibility(home, R.id.account_panel));
        assertEquals(View.VISIBLE, visibility(home, R.id.bg_account_panel_overlay));
        assertEquals(View.VISIBLE, visibility(home, R.id.account_panel_login_layout));
        assertEquals(View.VISIBLE, visibility(home, R.id.account_panel_login_desc));
        assertEquals(View.GONE, visibility(home, R.id.account_panel_item_logout));

        HomeTabLayout tabs = home.findViewById(R.id.home_tablayout);
        // A touch down on the tabs while the panel is open is not taken by the tabs; it closes the
        // panel and overlay instead.
        MotionEvent touch = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertFalse(tabs.dispatchTouchEvent(touch));
        assertEquals(View.GONE, visibility(home, R.id.account_panel));
        assertEquals(View.GONE, visibility(home, R.id.bg_account_panel_overlay));

        home.findViewById(R.id.home_user_avatar).performClick();
        home.findViewById(R.id.bg_account_panel_overlay).performClick();
        assertEquals(View.GONE, visibility(home, R.id.account_panel));
        // Two avatar taps open and then close the panel, so the avatar toggles it.
        home.findViewById(R.id.home_user_avatar).performClick();
        home.findViewById(R.id.home_user_avatar).performClick();
        assertEquals(View.GONE, visibility(home, R.id.account_panel));

        // The login helper leaves a user named Tester; opening the panel after login, then idling,
        // shows that user.
        login("token-panel");
        home.findViewById(R.id.home_user_avatar).performClick();
        idleFor(10);
        assertPanelShowsUser(home, "Tester");
    }

    @Test
    public void facebookLoginLogsTheUserInWithTheServersAccountAndTheGraphProfile() {
        String picture = server.getBaseUrl() + "images/avatar_anna.png";
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-anna", "fb-1", "Anna Fb", picture));
        HomeActivity home = homeWithPanel();
        home.findViewById(R.id.account_panel_btn_facebook).performClick();
        // Waits both for the session and for the progress dialog to close, so the toast and panel
        // below are final.
        waitFor("login", () -> UserSession.isLoggedIn() && !ShadowDialog.getLatestDialog().isShowing());

        assertToast(R.string.login_success);
        assertEquals(1, requests("/video/fbLogin"));
        assertEquals("Anna Fb", UserSession.getInstance().getUser().getNickName());
        assertEquals(picture, UserSession.getInstance().getUser().getAvatar());
        // The session id comes from the server's reply, so a non-empty one shows that reply was
        // stored.
        assertTrue(UserSession.getInstance().getSessionId().length() > 0);
        assertPanelShowsUser(home, "Anna Fb");
    }

    @Test
    public void refusedFacebookSignInServerLoginOrProfileLogNobodyIn() {
        HomeActivity home = homeWithPanel();
        home.findViewById(R.id.account_panel_btn_facebook).performClick();
        // With no Facebook token, the button fails at once with its own toast.
        assertToast(R.string.facebook_login_failed);

        AccessToken.setCurrentAccessToken(new AccessToken("", "fb-2", "Nobody", ""));
        home.findViewById(R.id.account_panel_btn_facebook).performClick();
        // This sign-in reaches the server once and, as the wait label says, the login is refused.
        waitFor("the refused server login", () -> requests("/video/fbLogin") == 1 && !ShadowDialog.getLatestDialog().isShowing());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-gone", "fb-3", "Gone", ""));
        home.findViewById(R.id.account_panel_btn_facebook).performClick();
        // Clearing the token right after the tap makes the profile step after the server login
        // fail; the second request proves the server step ran.
        AccessToken.setCurrentAccessToken(null);
        waitFor("the refused profile", () -> requests("/video/fbLogin") == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertToast(R.string.error_login_failed);
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void twitterLoginUsesTokenAndSecretAndTheUsersShowProfile() {
        HomeActivity home = homeWithPanel();
        home.findViewById(R.id.account_panel_btn_twitter).performClick();
        // With no signed-in Twitter account, the button fails at once with its own toast.
        assertToast(R.string.twitter_login_failed);

        String picture = server.getBaseUrl() + "images/avatar_chen.png";
        // Supplies a session with token, secret, id 77 and screen name, together with the profile
        // whose name and picture the user must receive.
        TwitterCore.getInstance().setSignedInAccount(new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 77L, "chen"),
                new User("Chen Tw", picture));
        home.findViewById(R.id.account_panel_btn_twitter).performClick();
        waitFor("login", () -> UserSession.isLoggedIn() && !ShadowDialog.getLatestDialog().isShowing());

        assertToast(R.string.login_success);
        assertEquals(1, requests("/video/twLogin"));
        assertEquals("Chen Tw", UserSession.getInstance().getUser().getNickName());
        assertEquals(picture, UserSession.getInstance().getUser().getAvatar());
        assertPanelShowsUser(home, "Chen Tw");
    }

    @Test
    public void theLogoutRowAsksFirstThenLogsOutAndClearsTheSavedUser() {
        login("token-logout");
        HomeActivity home = homeWithPanel();
        home.findViewById(R.id.account_panel_item_logout).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Tapping logout only opens a confirm dialog; the user stays logged in until it is
        // accepted.
        assertTrue(UserSession.isLoggedIn());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idleFor(10);
        assertFalse(UserSession.isLoggedIn());
        // Logout leaves an empty string in prefs rather than removing the key, and getUserId is
        // empty once logged out.
        assertEquals("", UserPrefs.getInstance().readString("login_user_info"));
        assertEquals("", UserSession.getInstance().getUserId());
        assertEquals(View.VISIBLE, visibility(home, R.id.account_panel_login_layout));
        // The avatar border goes back to zero width.
        assertEquals(0, (int) ReflectionHelpers.getField(home.findViewById(R.id.home_user_avatar), "borderWidth"));
    }

    @Test
    public void aRestartRestoresTheSavedUserAndSessionAndRequestsCarryThem() throws Exception {
        Account account = login("token-restart");
        // Dropping the singleton and running CoreApp.onCreate again imitates a restart, so the
        // session must be rebuilt from prefs.
        ReflectionHelpers.setStaticField(UserSession.class, "instance", null);
        ((CoreApp) app()).onCreate();

        assertTrue(UserSession.isLoggedIn());
        assertEquals("Tester", UserSession.getInstance().getUser().getNickName());
        @SuppressWarnings("unchecked")
        Map<String, String> body = ((JsonRequest) new ArticleApi().like(101, null)).getParams();
        assertEquals(account.getSessionId(), body.get("sessionId"));
        assertEquals(String.valueOf(account.getUserId()), body.get("userId"));
    }
}
