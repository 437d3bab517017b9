/*
 * Home screen that shows one article list page per tab in a ViewPager, plus an avatar button that
 * opens an account panel. Tabs come first from the local repository, and the server is asked for
 * them when none are cached or the last fetch is over 30 minutes old. The account panel is
 * inflated from a ViewStub on first use. While it is open, tab touches are refused and close it
 * instead. Reselecting a tab scrolls that page to the top and refreshes it. The activity also
 * handles double-back-to-exit, a storage permission request on resume and a broadcast that
 * refreshes the avatar when the account changes.
 */
package com.torrovia.biuvideo.biu.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;

import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.app.request.response.DataResponse;
import com.torrovia.biuvideo.app.network.request.tab.TabListRequest;
import com.torrovia.biuvideo.app.storage.db.model.Tab;
import com.torrovia.biuvideo.app.storage.db.model.User;
import com.torrovia.biuvideo.app.storage.db.dao.TabRepository;
import com.torrovia.biuvideo.app.storage.prefs.UserPrefs;
import com.torrovia.biuvideo.app.user.UserSession;
import com.torrovia.biuvideo.biu.account.AccountPanel;
import com.torrovia.biuvideo.biu.article.ArticleListFragment;
import com.torrovia.biuvideo.broadcast.BaseBroadcastReceiver;
import com.torrovia.biuvideo.util.Logger;
import com.torrovia.biuvideo.util.ToastHelper;
import com.torrovia.biuvideo.ui.activity.ToolbarActivity;
import com.torrovia.biuvideo.ui.fragment.BaseFragment;
import com.torrovia.biuvideo.ui.view.image.CircleImageView;
import com.gartedor.library.net.request.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends ToolbarActivity {

    private CircleImageView avatarView;
    private HomeTabLayout tabLayout;
    private ViewPager viewPager;
    private AccountPanel accountPanel;
    private ViewStub accountPanelStub;
    private HomeFragmentAdapter pagerAdapter;
    private View panelOverlay;
    private List<Tab> tabs = new ArrayList<>();

    private long lastBackPressTime;
    private boolean permissionRequested = false;

    /**
     * No-op until the panel has been inflated by toggleAccountPanel. Showing it disables tab
     * touches through HomeTabLayout.setClickable, so a tap on the tabs closes the panel rather
     * than switching pages.
     */
    private void setAccountPanelVisible(boolean visible) {
        if (null == accountPanel) {
            return;
        }
        if (visible) {
            accountPanel.refreshLoginState();
            // The enter animation and the overlay are applied only when the panel is not already
            // visible, so a repeat call only refreshes the login state.
            if (accountPanel.getVisibility() != View.VISIBLE) {
                accountPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_enter));
                accountPanel.setVisibility(View.VISIBLE);
                panelOverlay.setVisibility(View.VISIBLE);
            }
            tabLayout.setClickable(false);
        } else {
            if (accountPanel.getVisibility() == View.VISIBLE) {
                accountPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_exit));
                accountPanel.setVisibility(View.GONE);
                panelOverlay.setVisibility(View.GONE);
            }
            tabLayout.setClickable(true);
        }

    }

    /**
     * Runs on each resume, but once any result for request code 17 has arrived,
     * permissionRequested stops it from asking again in this activity instance.
     */
    private void requestStoragePermission() {
        if (!permissionRequested && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    17);
        }
    }

    private void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.home_user_avatar);
        viewPager = (ViewPager) findViewById(R.id.home_viewpager);
        tabLayout = (HomeTabLayout) findViewById(R.id.home_tablayout);
        tabLayout.setupWithViewPager(viewPager);

        // Cached tabs are loaded before the pager is built, so the first pages come from the
        // repository; loadTabs fills the list later if it is empty.
        tabs.addAll(new TabRepository().getTabs());
        setupPager();
        refreshAvatar();

        tabLayout.setOnDispatchTabTouchListener(new HomeTabLayout.OnDispatchTabTouchListener() {
            @Override
            public void onTabTouch(View v) {
                if (accountPanel != null && accountPanel.getVisibility() == View.VISIBLE) {
                    setAccountPanelVisible(false);
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again scrolls its ArticleListFragment to the top and
            // refreshes it. The cached fragment can be null if that page has not been created.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                try {
                    int index = viewPager.getCurrentItem();
                    BaseFragment fragment = pagerAdapter.getCachedFragment(index);
                    if (fragment != null && fragment instanceof ArticleListFragment) {
                        ((ArticleListFragment) fragment).scrollToTopAndRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Signed out shows the default icon with no border. Signed in loads the user's avatar URL with
     * a gray border of width 1. Called at start and on each account-changed broadcast.
     */
    private void refreshAvatar() {
        User user = UserSession.getInstance().getUser();
        if (null == user) {
            avatarView.setImageResource(R.drawable.ic_account_24dp);
            avatarView.setBorderWidth(0);
        } else {
            avatarView.setImageUrl(user.getAvatar());
            avatarView.setBorderColor(getResources().getColor(R.color.ic_gray));
            avatarView.setBorderWidth(1);
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAccountPanel();
            }
        });
        // The panel's login state is refreshed only once the panel exists.
        if (accountPanel != null) {
            accountPanel.refreshLoginState();
        }
    }

    /**
     * A null accountPanelStub marks the panel as not yet inflated. The first call inflates it and
     * wires the overlay and the panel's callbacks to close it, then each call flips its
     * visibility.
     */
    private void toggleAccountPanel() {
        if (accountPanelStub == null) {
            accountPanelStub = (ViewStub) findViewById(R.id.home_account_panel_viewstub);
            View root = accountPanelStub.inflate();
            accountPanel = (AccountPanel) root.findViewById(R.id.account_panel);
            panelOverlay = root.findViewById(R.id.bg_account_panel_overlay);
            panelOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAccountPanelVisible(false);
                }
            });
            accountPanel.setPanelListener(new AccountPanel.PanelListener() {
                @Override
                public void onLikesOpened() {
                    setAccountPanelVisible(false);
                }

                @Override
                public void onFeedbackOpened() {
                    setAccountPanelVisible(false);
                }
            });
        }
        setAccountPanelVisible(accountPanel.getVisibility() != View.VISIBLE);
    }

    /**
     * Builds a new adapter over the shared tabs list; loadTabs calls it again once tabs first
     * arrive from the server.
     */
    private void setupPager() {
        pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
    }

    private void loadTabs() {
        UserPrefs prefs = UserPrefs.getInstance();
        // tabs are refreshed at most every 30 minutes unless none are cached
        boolean expired = System.currentTimeMillis()
                - prefs.readLong(tabRefreshKey())
                > 1800000L;
        if (tabs.isEmpty() || expired) {
            if (Logger.isEnabled()) {
                ToastHelper.getInstance().showMessageIfNotEmpty("刷新Tab");
            }
            RequestListener<DataResponse<List<Tab>>> listener = new RequestListener<DataResponse<List<Tab>>>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                }

                @Override
                public void onSuccess(DataResponse<List<Tab>> response) {
                    super.onSuccess(response);
                    List<Tab> list = response == null ? null : response.getData();
                    // Tabs are saved and the refresh time is stamped only for a non-empty list, so
                    // a failed or empty reply leaves the next launch to try again.
                    if (null != list && !list.isEmpty()) {
                        new TabRepository().saveList(response.getData());
                        UserPrefs.getInstance().save(tabRefreshKey(), System.currentTimeMillis());
                    }
                }

                @Override
                public void onFinish(DataResponse<List<Tab>> response) {
                    super.onFinish(response);
                    // The pager is rebuilt only when no tabs were shown. Otherwise the fresh tabs
                    // are saved for the next launch and the current pages stay. A reply without
                    // tabs changes nothing.
                    if (response.getData() != null && !response.getData().isEmpty() && tabs.isEmpty()) {
                        tabs.addAll(response.getData());
                        setupPager();
                    }
                }
            };
            this.attachRequest(new TabListRequest().build(listener));
        }
    }

    /**
     * Preference key that holds the time of the last successful tab fetch.
     */
    private String tabRefreshKey() {
        return "home_tab_refresh_time";
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_home;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (accountPanel != null) {
            accountPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (accountPanel != null && accountPanel.getVisibility() == View.VISIBLE) {
            setAccountPanelVisible(false);
        } else if (System.currentTimeMillis() - lastBackPressTime > 800) {
            ToastHelper.getInstance().showResourceDirect(R.string.double_back_quit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadTabs, since loadTabs decides from the tabs list that
        // initViews fills from the repository.
        initViews();
        loadTabs();
        BaseBroadcastReceiver receiver = new BaseBroadcastReceiver() {
            @Override
            public void onReceiveIntent(Intent intent) {
                if (TextUtils.equals("com.biuvideo.broadcast.account.changed",
                        intent.getAction())) {
                    refreshAvatar();
                }
            }
        };
        addReceiver(receiver, "com.biuvideo.broadcast.account.changed");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            permissionRequested = true;
            // An empty grantResults array is treated as denied.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Logger.isEnabled()) {
                    ToastHelper.getInstance().showMessageIfNotEmpty("获得存储权限");
                }
            } else {
                ToastHelper.getInstance()
                        .showMessageIfNotEmpty("Please open app's storage permission at Settings");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestStoragePermission();
    }
}
