/*
 * Shows the app-shortcut preferences: two switches, for search and for saved stories, backed by
 * the user settings store under fixed keys. The launcher shortcuts are republished whenever the
 * screen pauses. The lifecycle order matters. onAttach takes the close action from the host,
 * onCreatePreferences loads the XML and the store, onCreateView wraps the list with a toolbar and
 * applies that close action, and onViewCreated binds the switches. Each switch change is saved
 * immediately, and onPause reads both keys back for MolShortcutHelper.updateShortcutStatus.
 */
package com.lanrezo.online.presentation.shortcuts;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.settings.widget.MolSwitchPreference;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.ViewUtils;

import timber.log.Timber;

/**
 * Fragment that shows the app shortcut settings
 */
public class ShortcutFragment extends PreferenceFragmentCompat implements CloseControlCallback.HasCloseControl {

    private static final String ARG_IS_MODULE = "ARG_IS_MODULE";
    /**
     * Set in onCreateView from the arguments; it stays false when the fragment was built without
     * arguments.
     */
    private boolean mIsModule = false;

    public static final String FRAGMENT_TAG = "FRAGMENT_SHORTCUTS";

    private View.OnClickListener mClosePanelCallback;
    private SettingsStore mSettingsStore;
    private Toolbar mToolbar;

    /**
     * No arguments are set here, so the fragment behaves as a non-module screen.
     */
    public static ShortcutFragment newInstance() {
        ShortcutFragment fragment = new ShortcutFragment();
        return fragment;
    }

    /**
     * Passing true makes onCreateView paint the view with the theme's settings background color.
     */
    public static Fragment newInstance(boolean isModule) {
        Fragment fragment = new ShortcutFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_MODULE, isModule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_shortcuts);
        // The store must be set here, because onViewCreated and onPause both read it and both run
        // after this method.
        mSettingsStore = DependencyResolverImpl.getInstance().getSettingStore();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement CloseControlCallback, the callback stays null and the
        // toolbar's navigation click does nothing.
        if (activity instanceof CloseControlCallback) {
            setCloseControlAction(((CloseControlCallback) activity).getCloseControlAction());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        manageShortcutPreference();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // injectToolbar must run before bindViews, because the toolbar lives in the wrapper
        // layout. configToolbar runs after both, because it needs mToolbar and the close callback
        // set in onAttach.
        final View view = injectToolbar(inflater, container, super.onCreateView(inflater, container, savedInstanceState));
        bindViews(view);
        mIsModule = getArguments() != null && getArguments().getBoolean(ARG_IS_MODULE, false);
        configToolbar();

        if(mIsModule) {
            view.setBackgroundColor(ColorUtil.getAttrColor(getActivity().getTheme(), R.attr.settingsBackgroundColor));
        }

        return view;
    }

    @Override
    public void setCloseControlAction(View.OnClickListener callback) {
        mClosePanelCallback = callback;
    }

    private void configToolbar() {
        // If the wrapper has no toolbar, nothing is configured. The close icon is tinted before it
        // is set as the navigation icon.
        if (mToolbar != null) {
            Drawable closeDrawable = ResourcesCompat.getDrawable(
                    getResources(), R.drawable.ic_ab_back_mtrl, mToolbar.getContext().getTheme());
            mToolbar.setBackgroundColor(ColorUtil.getAttrColor(getActivity().getTheme(), R.attr.settingsToolbarColor));
            ViewUtils.colorizeToolbarIconAndText(mToolbar, closeDrawable);
            mToolbar.setNavigationIcon(closeDrawable);
            mToolbar.setTitle(R.string.settings_shortcuts);
            mToolbar.setNavigationOnClickListener(mClosePanelCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both keys default to true, so the shortcuts are enabled until the user turns them off.
        // The values come from the store, which saveTheValue updates on every switch change.
        final boolean isSearchShortcutsEnabled = mSettingsStore.getUserDataSetting(Boolean.class, "com.lanrezo.online.accounts.key.SEARCH_SHORTCUT_KEY", true);
        final boolean isReadLaterEnabled = mSettingsStore.getUserDataSetting(Boolean.class, "com.lanrezo.online.accounts.key.READLATER_SHORTCUT_KEY", true);

        MolShortcutHelper.updateShortcutStatus(getActivity(), isSearchShortcutsEnabled, isReadLaterEnabled);
    }

    private void bindViews(View view) {
        mToolbar = view.findViewById(R.id.toolbar);
    }

    /**
     * Wraps the preference list in a layout that holds the toolbar
     */
    private View injectToolbar(LayoutInflater inflater, ViewGroup container, View inner) {

        // The wrapper is a LinearLayout that holds the toolbar, and the preference list is
        // appended after it.
        LinearLayout wrapper = (LinearLayout) inflater.inflate(R.layout.layout_toolbar_wrapper, container, false);

        if (inner != null) {
            wrapper.addView(inner);
        }
        return wrapper;
    }

    /**
     * Binds the shortcut switches to the stored settings
     */
    private void manageShortcutPreference() {
        final boolean isSearchShortcutsEnabled = mSettingsStore.getUserDataSetting(Boolean.class, "com.lanrezo.online.accounts.key.SEARCH_SHORTCUT_KEY", true);
        // The preference keys come from string resources and must match the keys in
        // preferences_shortcuts. The cast requires those entries to be MolSwitchPreference.
        final MolSwitchPreference searchShort = (MolSwitchPreference) findPreference(getString(R.string.settings_shortcuts_search));
        searchShort.setChecked(isSearchShortcutsEnabled);
        searchShort.setOnPreferenceChangeListener((preference, newValue) -> {
            saveTheValue("com.lanrezo.online.accounts.key.SEARCH_SHORTCUT_KEY", newValue);
            // Returning true lets the switch take the new checked state after it has been saved.
            return true;
        });

        final boolean isReadLaterEnabled = mSettingsStore.getUserDataSetting(Boolean.class,
                "com.lanrezo.online.accounts.key.READLATER_SHORTCUT_KEY", true);
        final MolSwitchPreference readLaterShort = (MolSwitchPreference) findPreference(getString(R.string.settings_shortcuts_saved_stories));
        readLaterShort.setChecked(isReadLaterEnabled);
        readLaterShort.setOnPreferenceChangeListener((preference, newValue) -> {
            saveTheValue("com.lanrezo.online.accounts.key.READLATER_SHORTCUT_KEY", newValue);
            return true;
        });
    }

    /**
     * Saving right after each set persists the change immediately, so onPause reads the latest
     * values even when several switches changed.
     */
    private void saveTheValue(String key, Object newValue) {
        Timber.d("saveTheValue() ->  %s  :  %s", key, newValue);
        mSettingsStore.setUserSetting(key, newValue);
        mSettingsStore.save();
    }
}
