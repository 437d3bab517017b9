/*
 * Drives a panel that shows either social-login buttons or the signed-in user's avatar and name,
 * along with entries for likes, feedback, the market page and logout. A login runs in stages.
 * First the Facebook or Twitter SDK returns a token. The token is then sent through LoginRequests
 * to get an app Account. Next the provider is asked for the display name and avatar, and only then
 * is UserSession.login called. Every stage shares the one progressDialog field, and the host must
 * forward onActivityResult here and call refreshLoginState to switch the visible views.
 */
package com.torrovia.biuvideo.biu.account;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.app.CoreApp;
import com.torrovia.biuvideo.app.config.ApiConfig;
import com.torrovia.biuvideo.app.network.request.login.LoginRequests;
import com.torrovia.biuvideo.app.request.response.DataResponse;
import com.torrovia.biuvideo.app.thirdparty.FacebookInit;
import com.torrovia.biuvideo.app.storage.db.model.Account;
import com.torrovia.biuvideo.app.storage.db.model.User;
import com.torrovia.biuvideo.app.user.UserSession;
import com.torrovia.biuvideo.biu.account.oauth.FacebookLoginView;
import com.torrovia.biuvideo.biu.account.oauth.TwitterLoginView;
import com.torrovia.biuvideo.biu.account.oauth.twitter.CustomApiClient;
import com.torrovia.biuvideo.biu.article.MyLikeListActivity;
import com.torrovia.biuvideo.util.AppUtils;
import com.torrovia.biuvideo.util.DialogHelper;
import com.torrovia.biuvideo.util.Logger;
import com.torrovia.biuvideo.util.ToastHelper;
import com.torrovia.biuvideo.ui.view.image.CircleImageView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gartedor.library.net.request.RequestListener;
import com.gartedor.library.net.volley.VolleyApi;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONObject;

/**
 * Expects to be inflated from a layout that contains every account_panel_* id; the view fields
 * stay null until onFinishInflate runs, so refreshLoginState and onActivityResult must not be
 * called before inflation finishes.
 */
public class AccountPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Created lazily by startFacebookLogin and registered with the LoginManager at that point; it
     * stays null until then, which is why onActivityResult checks it before forwarding.
     */
    private CallbackManager callbackManager;
    /**
     * One dialog reused by every login stage; each stage dismisses the current one before
     * assigning a new one, so at most one progress dialog is visible and detaching can close
     * whichever is current.
     */
    private Dialog progressDialog;

    private CircleImageView avatarView;
    private TextView nameView;

    private FacebookLoginView facebookButton;
    private TwitterLoginView twitterButton;
    private View loginLayout;
    private View loginDesc, logoutItem;

    /**
     * Optional host listener told when likes or feedback open; it may be null, and every call site
     * checks for that.
     */
    private PanelListener listener;

    public AccountPanel(Context context) {super(context);}

    public AccountPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AccountPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * First Facebook stage: sends the access token to the app's login endpoint to obtain an
     * Account, replacing any visible progress dialog with a Facebook-login one.
     */
    private void loginWithFacebookToken(final AccessToken token) {
        dismissProgress();
        progressDialog = DialogHelper.createSimpleDialog(getContext(), R.string.facebook_login_progress, false);
        progressDialog.show();

        RequestListener<DataResponse<Account>> listener = new RequestListener<DataResponse<Account>>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                dismissProgress();
            }

            @Override
            public void onFinish(DataResponse<Account> response) {
                super.onFinish(response);
                Account account = response.getData();
                // A successful response with no Account is routed through onFailure(0, null), so
                // it closes the dialog the same way a network failure does.
                if (account == null) {
                    onFailure(0, null);
                } else {
                    fetchFacebookUser(token, account);
                }
            }
        };
        // The request is tagged with this view's hashCode so onDetachedFromWindow can cancel it by
        // the same tag.
        VolleyApi.addRequest(new LoginRequests().facebookLogin(token.getToken(), listener), hashCode());
    }

    /**
     * Second Facebook stage: asks the Graph API for the user's id, name and picture, then builds
     * the local User from the Account's user id and session id plus the Graph name and avatar.
     */
    private void fetchFacebookUser(final AccessToken token, final Account account) {
        dismissProgress();
        progressDialog = DialogHelper.createSimpleDialog(getContext(), R.string.login_get_user_info, false);
        progressDialog.show();

        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                // A reply without an id counts as failure; a reply with an id but no picture still
                // logs in, with an empty avatar URL.
                if(response != null && jsonObject != null && jsonObject.has("id")) {
                    String avatarUrl = "";
                    // The avatar is read from picture.data.url; optJSONObject can return null, and
                    // the nested has call then throws, so the catch keeps the login going with the
                    // empty avatar URL.
                    try {
                        if (jsonObject.has("picture")) {
                            JSONObject pictureObj = jsonObject.optJSONObject("picture");
                            if (pictureObj.has("data")) {
                                JSONObject data = pictureObj.optJSONObject("data");
                                avatarUrl = data.optString("url");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ApiConfig.debugMode = true;
                    User user = new User(
                            account.getUserId(),
                            jsonObject.optString("name"),
                            avatarUrl);
                    UserSession.getInstance().login(user, account.getSessionId());
                    // Dialog and toast work is posted to this view's message queue so it runs on
                    // the UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            ToastHelper.getInstance().showResourceDirect(R.string.login_success);
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            ToastHelper.getInstance().showResourceDirect(R.string.error_login_failed);
                        }
                    });
                }
            }
        });
        Bundle parameters = new Bundle();
        // Graph returns only the listed fields; picture is required for the avatar parsing in the
        // callback above.
        parameters.putString("fields", "id,name,picture");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * First Twitter stage, mirroring the Facebook flow: sends the session's OAuth token and secret
     * to the app's login endpoint, and an empty Account again ends in onFailure.
     */
    private void loginWithTwitterSession(final TwitterSession session) {
        dismissProgress();
        progressDialog = DialogHelper.createSimpleDialog(getContext(), R.string.twitter_login_progress, false);
        progressDialog.show();

        RequestListener<DataResponse<Account>> listener = new RequestListener<DataResponse<Account>>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                dismissProgress();
            }

            @Override
            public void onFinish(DataResponse<Account> response) {
                super.onFinish(response);
                Account account = response.getData();
                if (account == null) {
                    onFailure(0, null);
                } else {
                    fetchTwitterUser(session, account);
                }
            }
        };

        TwitterAuthToken token = session.getAuthToken();
        VolleyApi.addRequest(new LoginRequests().twitterLogin(token.token, token.secret, listener), hashCode());
    }

    /**
     * Second Twitter stage: fetches the user profile with the session's own API client and builds
     * the User from its name and profile image URL.
     */
    private void fetchTwitterUser(final TwitterSession session, final Account account) {
        dismissProgress();
        progressDialog = DialogHelper.createSimpleDialog(getContext(), R.string.login_get_user_info, false);
        progressDialog.show();

        // execute() performs the users/show call synchronously, so it runs on a new background
        // thread rather than the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final com.twitter.sdk.android.core.models.User user = CustomApiClient.create(session)
                            .getCustomService().show(session.getUserId()).execute().body();

                    // A null body makes user.name throw here; that and any network error fall into
                    // the catch below and show the login-failed toast.
                    Logger.debug("AccountPanel", "twitter user info success "
                            + user.name);
                    ApiConfig.debugMode = true;
                    User u = new User(account.getUserId(),
                            user.name, user.profileImageUrl);
                    UserSession.getInstance().login(u, account.getSessionId());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            ToastHelper.getInstance().showResourceDirect(R.string.login_success);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            ToastHelper.getInstance().showResourceDirect(R.string.error_login_failed);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Initializes the Facebook SDK and, on the first call only, creates the CallbackManager and
     * registers the login result callback; it does not open a login screen itself.
     */
    private void startFacebookLogin() {
        FacebookInit.initSdk(CoreApp.getInstance());
        // The null check keeps the callback from being registered again each time
        // refreshLoginState runs in the logged-out state.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {
                    dismissProgress();
                }

                @Override
                public void onError(FacebookException e) {
                    ToastHelper.getInstance().showResourceDirect(R.string.facebook_login_failed);
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    // A result without an access token is handled like an SDK error, showing the
                    // failure toast.
                    if (loginResult == null || loginResult.getAccessToken() == null) {
                        onError(null);
                    } else {
                        loginWithFacebookToken(loginResult.getAccessToken());
                    }
                }
            });
        }
    }

    /**
     * Can be called at any time: it does nothing when no dialog was created or the current one is
     * already closed.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the current user from UserSession and shows either the login layout or the avatar and
     * name. The logged-out branch also prepares the Facebook callback, so it exists before the
     * user taps the Facebook button.
     */
    public void refreshLoginState() {
        User user = UserSession.getInstance().getUser();
        if (user == null) {
            loginLayout.setVisibility(View.VISIBLE);
            loginDesc.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            startFacebookLogin();
            logoutItem.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);
            loginDesc.setVisibility(View.GONE);

            avatarView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            avatarView.setImageUrl(user.getAvatar());
            nameView.setText(user.getNickName());
            logoutItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be forwarded from the host Activity. The Twitter button always receives the result, but
     * the Facebook CallbackManager only receives it once startFacebookLogin has created it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Twitter
        twitterButton.onActivityResult(requestCode, resultCode, data);

        //Facebook
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Each menu entry is dispatched by view id; ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.account_panel_item_likes:
                // Likes opens only for a logged-in user; otherwise the tap does nothing and the
                // listener is not told.
                if (UserSession.getInstance().isLoggedIn()) {
                    getContext().startActivity(new Intent(getContext(), MyLikeListActivity.class));
                    if (listener != null) {
                        listener.onLikesOpened();
                    }
                }
                break;

            case R.id.account_panel_item_feedback:
                AppUtils.sendFeedbackEmail(getContext());
                if (listener != null) {
                    listener.onFeedbackOpened();
                }
                break;

            case R.id.account_panel_item_newversion:
                AppUtils.openMarket(getContext());
                break;

            // Logout asks for confirmation first; the negative button only closes the dialog.
            case R.id.account_panel_item_logout:

                DialogHelper.createConfirmDialog(getContext(), R.string.title_log_out, R.string.log_out_confirm_msg,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // Only clears UserSession; nothing here updates this panel's views
                                // after logout.
                                UserSession.getInstance().logout();
                            }
                        }).show();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes any progress dialog and cancels the app login requests tagged with this view's
        // hashCode, so their callbacks do not work on a detached panel.
        dismissProgress();
        VolleyApi.cancelRequest(hashCode());

        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up every child view once; the casts require the layout to use exactly these view
        // types for these ids.
        loginLayout = findViewById(R.id.account_panel_login_layout);
        facebookButton = (FacebookLoginView) findViewById(R.id.account_panel_btn_facebook);
        twitterButton = (TwitterLoginView) findViewById(R.id.account_panel_btn_twitter);
        loginDesc = findViewById(R.id.account_panel_login_desc);
        avatarView = (CircleImageView) findViewById(R.id.account_panel_user_avatar);
        nameView = (TextView) findViewById(R.id.account_panel_user_name);
        logoutItem = findViewById(R.id.account_panel_item_logout);

        facebookButton.setOnClickListener(this);

        findViewById(R.id.account_panel_item_likes).setOnClickListener(this);
        findViewById(R.id.account_panel_item_feedback).setOnClickListener(this);
        findViewById(R.id.account_panel_item_newversion).setOnClickListener(this);
        logoutItem.setOnClickListener(this);

        // Twitter results arrive here after onActivityResult forwards them to the button; a
        // missing session or auth token goes through failure, showing the failure toast.
        twitterButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                if (session == null || session.getAuthToken() == null) {
                    failure(null);
                } else {
                    loginWithTwitterSession(session);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                ToastHelper.getInstance().showResourceDirect(R.string.twitter_login_failed);
            }
        });
    }

    /**
     * Passing null removes the listener; the panel then just skips those notifications.
     */
    public void setPanelListener(PanelListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host react after the likes screen or the feedback email has been opened, for
     * example to close the panel.
     */
    public interface PanelListener {
        void onLikesOpened();
        void onFeedbackOpened();
    }
}
