/*
 * Gives the library's activities an edge-to-edge window: a transparent navigation bar and status
 * bar, with content laid out behind both. It also tracks whether the activity is in the
 * foreground, caches the content root view, closes the activity on the home-up item, maps the
 * hardware menu key to the options menu, and shows fragments by tag while skipping a tag that is
 * already present. In onCreate, the navigation bar is set up before super.onCreate and the status
 * bar after it. onPause clears the cached views, so getRootView looks them up again afterwards.
 */
package com.lanrezo.cmplib.presentation.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanrezo.cmplib.R;
import com.lanrezo.cmplib.dependency.CMPDependencyResolver;
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl;
import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

/**
 * Base activity to help us provide common presentation logic in all other Activities
 */
public class CMPBaseActivity extends AppCompatActivity {

    /**
     * True from onResume until onPause.
     */
    protected boolean mInForeground;

    // Views
    protected ViewGroup mRootView;
    protected View mHorizontalMenu;
    protected Toolbar mToolbar;
    protected Snackbar mSnackBar;

    /**
     * Taken from the shared resolver instance when the activity is constructed.
     */
    protected CMPDependencyResolver dependencyResolver = CMPDependencyResolverImpl.Companion.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and it reaches the content frame through getRootView, which
        // caches that frame.
        setupNavigationBar();
        super.onCreate(savedInstanceState);
        setupStatusBar();
    }

    protected void setupNavigationBar() {
        getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));
        // setSystemUiVisibility replaces the whole flag set on this view instead of adding to it.
        getRootView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    protected void setupStatusBar() {
        setupFullscreenWindow(getWindow());
    }

    private void setupFullscreenWindow(Window window) {
        // The window has to draw the system bar backgrounds itself, otherwise the colour set by
        // setStatusBarColor is ignored.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        configStatusBarColor(window, Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws content under the status bar. LAYOUT_STABLE keeps the insets the
        // same when the bars show or hide.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void onResume() {
        // An IllegalArgumentException from the superclass is logged at debug level and swallowed,
        // so mInForeground is still set.
        try {
            super.onResume();
        } catch (IllegalArgumentException e) {
            Timber.d(e, "onResume is trying to crash us");
        }
        mInForeground = true;
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (IllegalArgumentException e) {
            Timber.d(e, "onPause is trying to crash us");
        }
        getWindow().setWindowAnimations(android.R.style.Animation_Activity);
        // Drops the cached views, so the next getRootView call runs findViewById again.
        mHorizontalMenu = null;
        mRootView = null;
        mInForeground = false;
    }

    @Override
    protected void onDestroy() {
        mSnackBar = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void configStatusBarColor(@ColorInt int statusBarColor) {
        configStatusBarColor(getWindow(), statusBarColor);
    }

    private void configStatusBarColor(@NonNull Window window, @ColorInt int statusBarColor) {
        window.setStatusBarColor(statusBarColor);
    }

    public ViewGroup getRootView() {
        if (mRootView == null) {
            mRootView = (ViewGroup) findViewById(android.R.id.content);
        }
        return mRootView;
    }

    protected void applyTheme() {
        setTheme(R.style.CMPPrivacyThemeDefault);
        // This replaces the decor view's flags, which drops the LAYOUT_FULLSCREEN and
        // LAYOUT_STABLE flags set by setupFullscreenWindow.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * If a fragment with the same tag is already known to the manager, the call does nothing.
     * Otherwise it replaces whatever the container holds. commit runs asynchronously and throws
     * IllegalStateException once the state has been saved.
     */
    protected void showFragment(int container, Fragment fragment, String tag) {
        // Make sure we are not opening the same one
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            // This will prevent the same fragment opening twice
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(container, fragment, tag);
        transaction.commit();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key-down is consumed only when an action bar exists, and the matching key-up
        // below then opens the options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return getSupportActionBar() != null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().openOptionsMenu();
                return true;
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
}
