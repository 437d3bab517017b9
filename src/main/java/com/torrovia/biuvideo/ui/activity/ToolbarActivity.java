/*
 * Base for screens with a toolbar. onCreate validates parameters with checkParams and, if they
 * fail, shows a toast and finishes. Otherwise it runs onBeforeCreate, sets the layout from
 * getLayoutId and binds activity_toolbar_id as the toolbar. setupToolbar then calls
 * onPreToolbarInit, inflates the menu from getMenuResId, routes menu clicks to onMenuItemClick and
 * makes the navigation icon act as back. onResume calls onFirstResume the first time and
 * onSubsequentResume on later calls.
 */
package com.torrovia.biuvideo.ui.activity;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.MenuRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.util.AppUtils;
import com.torrovia.biuvideo.util.ToastHelper;

/**
 * 所有带有标题的Activity的基类<br/>
 */
public abstract class ToolbarActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    protected static final String TAG = ToolbarActivity.class.getSimpleName();
    protected Toolbar toolbar;

    /**
     * 获取菜单id
     */
    protected int getMenuResId() {
        // -1 means no menu, because initMenu only inflates ids greater than zero.
        return -1;
    }

    /**
     * 在第一次执行
     */
    protected void onFirstResume() {
    }

    /**
     * 在非第一次执行
     */
    protected void onSubsequentResume() {
    }

    private void initMenu() {

        final int menuResId = getMenuResId();
        if (menuResId > 0) {
            inflateMenu(menuResId);
        }
    }

    /**
     * 获取布局文件id
     */
    public abstract int getLayoutId();

    protected void inflateMenu(@MenuRes int menuResId) {
        if (null != toolbar) {
            // Clearing first stops a second inflate, for example from invalidateOptionsMenu, from
            // adding the same items twice.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(menuResId);
        }
    }

    protected void initToolbar() {
        // If the layout has no view with this id, the toolbar stays null and the toolbar-specific
        // steps in this class are skipped.
        toolbar = (Toolbar) findViewById(R.id.activity_toolbar_id);
        setupToolbar();
    }

    protected void onPreToolbarInit() {

    }

    /**
     * 设置状态栏颜色<br/>
     * 只在在5.0以后的系统上生效<br/>
     */
    protected void setStatusBarColor(@ColorRes int colorRes) {
        if (AppUtils.isAndroidLollipopOrLater()) {
            Window window = getWindow();
            // The window needs this flag to draw the status bar background; without it
            // setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    /**
     * 设置toolbar颜色
     */
    protected void setToolbarColor(@ColorRes int colorRes) {
        if (toolbar != null) {
            toolbar.setBackgroundResource(colorRes);
        }
        // The same color resource is used for both the toolbar and the status bar.
        setStatusBarColor(colorRes);
    }

    /**
     * 在{@link #onCreate(Bundle)}中被调用，用于初始化并检查传递过来的参数是否合法<br/>
     * 可选<br/>
     *
     * @return true-表示合法<br/>
     * false-表示非法<br/>
     */
    public boolean checkParams() {
        return true;
    }

    /**
     * 在{@link #setContentView(int)}之前调用<br/>
     * 可选<br/>
     */
    public void onBeforeCreate() {

    }

    public final ToolbarActivity getSelf() {
        return this;
    }

    protected void setupToolbar() {

        if (null != toolbar) {
            onPreToolbarInit();
            initMenu();
            toolbar.setOnMenuItemClickListener(this);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();

        // This re-inflates the toolbar menu from getMenuResId, so a subclass can change the id it
        // returns and call this to swap menus.
        initMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // On the failure path no layout is set and initToolbar is skipped, so the toolbar stays
        // null.
        if (!checkParams()) {
            ToastHelper.getInstance().showResourceChainable(R.string.error_invalid_params);
            finish();
        } else {
            onBeforeCreate();
            setContentView(getLayoutId());
            initToolbar();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    private boolean firstResumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        // firstResumed belongs to each instance, so a recreated activity, for example after
        // rotation, gets onFirstResume again.
        if (!firstResumed) {
            firstResumed = true;
            onFirstResume();
        } else {
            onSubsequentResume();
        }
    }

    @Override
    public void setTitle(@StringRes int titleRes) {
        if (null != toolbar) {
            toolbar.setTitle(titleRes);
        }
    }
}
