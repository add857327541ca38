/*
 * Hosts the settings screens in the android.R.id.widget_frame container through a
 * FragmentNavigator. The navigator shows the settings fragment first, and later fragments or views
 * for account and login flows are added on top of it. The hardware back key pops the navigator's
 * back stack and finishes the activity once the stack is empty. The toolbar navigation click pops
 * only when isTablet() is true and entries remain, and otherwise finishes. On tablets the window
 * is pinned to the right edge at a fixed width. A page-view event fires on resume only while
 * trackFired is false.
 */
package com.lanrezo.online.modules.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.dialog.AlertDialogFragment;
import com.lanrezo.online.modules.account.callback.AccountHost;
import com.lanrezo.online.modules.account.views.LoginRegisterFragment;
import com.lanrezo.online.modules.settings.fragment.SettingsFragment;
import com.lanrezo.online.navigation.BackClickProvider;
import com.lanrezo.online.navigation.ContainerHost;
import com.lanrezo.online.tracking.breadcrumb.ActivityTracker;
import com.lanrezo.online.tracking.util.TrackingUtil;
import com.lanrezo.online.util.FragmentNavigator;
import com.lanrezo.online.util.ThemeUtils;

public class SettingsActivity extends BaseActivity
        implements BackClickProvider, ContainerHost, AccountHost {

    /**
     * Set after each resume so later resumes don't fire the page view again. startActivity clears
     * it, and saved state restores it as true.
     */
    private boolean trackFired = false;
    private String lastPage = null;
    /**
     * Comes from the launching intent's "currentPage" extra in onCreate, and is replaced by the
     * saved "key_last_page" value when the activity is recreated.
     */
    private String currentPage;
    /**
     * Built lazily by ensureNavigator. onCreate builds it before any fragment is shown, and
     * showView calls ensureNavigator again before using it.
     */
    private FragmentNavigator navigator;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        ensureNavigator();

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // settings fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            SettingsFragment.SettingsFragmentAnimations animations = new SettingsFragment.SettingsFragmentAnimations(R.animator.slide_left_enter, R.animator.slide_left_exit, R.animator.slide_right_enter, R.animator.slide_right_exit);
            // The "SETTINGS" tag is what onBackPressed later uses to find this fragment again.
            navigator.showInitialFragment(android.R.id.widget_frame, SettingsFragment.newInstance(isTablet, animations), "SETTINGS", isTablet);
        }

        currentPage = getIntent().getStringExtra("currentPage");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getResources().getBoolean(R.bool.isTablet)) {
            // Window animations are turned off, and the decor view's layout params are rewritten
            // to right gravity with the channel_width dimension as the width. updateViewLayout
            // applies this to the window, which is already attached.
            getWindow().setWindowAnimations(0);
            View root = getWindow().getDecorView();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            lp.gravity = Gravity.RIGHT;
            lp.width = getResources().getDimensionPixelSize(R.dimen.channel_width);
            getWindowManager().updateViewLayout(root, lp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        configTaskTab(ThemeUtils.getToolbarColor(getTheme()), getResources().getString(R.string.settings_main));

        // The page view fires on the first resume and again after a return from an activity
        // started through startActivity. It does not fire on resumes in between.
        if (!trackFired) {
            trackPageView();
        }
        trackFired = true;
        lastPage = currentPage;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores true whatever the current flag is, so a recreated activity does not fire the page
        // view on its first resume.
        outState.putBoolean("key_state_track_fired", true);
        outState.putString("key_last_page", currentPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        trackFired = savedInstanceState.getBoolean("key_state_track_fired");
        currentPage = savedInstanceState.getString("key_last_page");
        lastPage = currentPage;
    }

    @Override
    public void onBackPressed() {
        // Pops first and then checks the count: if one entry was left before the press, the stack
        // is now empty and the activity finishes.
        navigator.popBackStack();

        if (navigator.getBackStackCount() == 0) {
            finish();
        } else {
            // Requires a fragment tagged "SETTINGS" to be present. It is restarted and resumed by
            // hand so it refreshes once the fragment above it is gone.
            Fragment fragment = getFragmentManager().findFragmentByTag("SETTINGS");
            fragment.onStart();
            fragment.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the navigator so the fragments and views it shows can receive them.
        navigator.onActivityResult(requestCode, resultCode, data);
    }

    public void ensureNavigator() {
        if (navigator == null) {
            navigator = new FragmentNavigator.FragmentNavigatorBuilder()
                    .setRootView(getRootView())
                    .setContainerId(android.R.id.widget_frame)
                    .setFragmentManager(getFragmentManager())
                    .setNavigationClickListener(getNavigationClickListener())
                    .build();
        }
    }

    @Override
    public void addFragment(Fragment fragment, String tag) {
        // Does not call ensureNavigator, so it relies on onCreate having already built the
        // navigator.
        navigator.addFragment(android.R.id.widget_frame, fragment, tag);
    }

    @Override
    public void showView(Class<? extends View> viewClass, String tag, Bundle extras) {
        ensureNavigator();
        navigator.showView(android.R.id.widget_frame, viewClass, tag, extras);
    }

    @Override
    public void showLoginView(Bundle viewArguments) {
        // Writes the toolbar flag, title and color into the caller's bundle, so viewArguments must
        // not be null.
        viewArguments.putBoolean("arg_toolbar", true);
        viewArguments.putString("arg_toolbar_title", getString(R.string.login_register_label));
        viewArguments.putInt("arg_toolbar_color", ThemeUtils.getToolbarColor(getTheme()));
        showView(LoginRegisterFragment.class, LoginRegisterFragment.class.getSimpleName(), viewArguments);
    }

    @Override
    public void showAlertDialog(String title, String message) {
        AlertDialogFragment.newInstance(title, message)
                .show(getSupportFragmentManager(), "com.lanrezo.online.accounts.tag.ALERT_DIALOG_TAG");
    }

    @Override
    public void finishWithResult(int result, Intent dataIntent) {
        // Reports the result that is passed. The two back steps unwind two
        // levels, and the activity finishes as soon as the stack empties.
        setResult(result, dataIntent);
        // setResult has to come first, because the result is sent when the activity finishes, and
        // either back step can trigger that.
        onBackPressed();
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the closing transition plays without an animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }

    private void trackPageView() {
        // On tablets no exit is cleared and no event is fired.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            TrackingUtil.unsetExit(this, "settings");
            TrackEvent.create("trackSettingsPage").build().fire(this);
            ActivityTracker.getInstance().resetLastContent();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Cleared after launching another activity so the page view fires again when this one
        // resumes.
        trackFired = false;
    }

    @Override
    public View.OnClickListener getNavigationClickListener() {
        return view -> SettingsActivity.this.handleBackClick(view);
    }

    private void handleBackClick(View view) {
        // If isTablet() is false, the toolbar click finishes at once, even with entries on the
        // back stack.
        if (isTablet() && navigator.getBackStackCount() > 0) {
            navigator.popBackStack();
        } else {
            finish();
        }
    }

}
