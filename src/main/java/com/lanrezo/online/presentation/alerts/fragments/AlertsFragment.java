/*
 * Builds the alerts settings screen from a preference XML under a themed toolbar, and binds each
 * setting to a value in the shared SettingsStore that is written back on every change. Setup runs
 * in a fixed order. onCreatePreferences loads the XML and the store. onCreateView wraps the list
 * and sets up the toolbar from the arguments and the host's close action. onViewCreated binds the
 * switches, adds the breaking-news and comment-reply checkboxes if they are absent, and links to
 * the system notification settings. The do-not-disturb switch shows or hides its two time pickers
 * and keeps its summary in step with the chosen times.
 */
package com.lanrezo.online.presentation.alerts.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.settings.widget.MolSwitchPreference;
import com.lanrezo.online.presentation.settings.widget.TimePickerPreference;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.MOLThemeUtils;
import com.lanrezo.online.presentation.utils.ViewUtils;

import java.util.Calendar;

import timber.log.Timber;

/**
 * Implements the display-dialog callback so the two do-not-disturb time pickers can open their own
 * dialogs.
 */
public class AlertsFragment extends PreferenceFragmentCompat implements PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback {
    private static final String ARG_IS_MODULE = "ARG_IS_MODULE";
    private static final String ARG_HIDE_TOOLBAR = "ARG_HIDE_TOOLBAR";
    public static final String FRAGMENT_TAG = "AlertsFragment";

    private Toolbar mToolbar;
    private PreferenceGroup mPrefCategoryGroup;
    private PreferenceScreen mPrefScreen;
    /**
     * Indicates whether the fragment is in modular mode
     */
    private boolean mIsModule = false;
    /**
     * Back-button action put on the toolbar by configToolbar; set from a CloseControlCallback host
     * and cleared when the view is destroyed.
     */
    private View.OnClickListener mClosePanelCallback;

    private SettingsStore mSettingsStore;

    private boolean shouldHideToolbar = false;

    /**
     * Sets no arguments, so onCreateView reads both the module and hide-toolbar flags as false.
     */
    public static AlertsFragment newInstance() {
        return new AlertsFragment();
    }

    /**
     * Stores both flags as arguments; onCreateView reads them on each view creation rather than
     * here.
     */
    public static Fragment newInstance(boolean mIsModule, boolean shouldHideToolbar) {
        Fragment fragment = new AlertsFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_MODULE, mIsModule);
        bundle.putBoolean(ARG_HIDE_TOOLBAR, shouldHideToolbar);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that do not implement CloseControlCallback leave the toolbar's back button without
        // a click action.
        if (activity instanceof CloseControlCallback) {
            setClosePanelAction(((CloseControlCallback) activity).getCloseControlAction());
        }
    }

    @Override
    public Context getContext() {
        // Each call returns a new wrapper that applies the active theme's settings style, so
        // preferences built from getContext are inflated with that style.
        int settingsRes = MOLThemeUtils.getActiveTheme().getSettingsRes();
        return new ContextThemeWrapper(super.getContext(), settingsRes);
    }

    @NonNull
    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView rv = super.onCreateRecyclerView(inflater, parent, savedInstanceState);

        // With both animations off, pickers added or removed by toggleToFromVisibility appear and
        // vanish at once instead of being animated.
        rv.setItemAnimator(null);
        rv.setLayoutAnimation(null);

        return rv;
    }

    @Override
    public void onDestroyView() {
        // Drops the activity's close action. onCreateView sets it again when the view is re-created.
        setClosePanelAction(null);
        super.onDestroyView();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // PreferenceFragmentCompat calls this from onCreate, before onCreateView, so the store and
        // screen are ready when onViewCreated binds them.
        addPreferencesFromResource(R.xml.preferences_alerts);
        mSettingsStore = DependencyResolverImpl.getInstance().getSettingStore();
        mPrefScreen = getPreferenceScreen();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int settingsRes = MOLThemeUtils.getActiveTheme().getSettingsRes();
        LayoutInflater themedInflater = LayoutInflater.from(new ContextThemeWrapper(inflater.getContext(), settingsRes));

        // The preference list is inflated with the themed inflater and then nested inside the
        // toolbar wrapper, which becomes the fragment's root view.
        View superView = super.onCreateView(themedInflater, container, savedInstanceState);

        View main = injectToolbar(themedInflater, container, superView);
        bindViews(main);

        mIsModule = getArguments() != null && getArguments().getBoolean(ARG_IS_MODULE, false);
        shouldHideToolbar = getArguments() != null && getArguments().getBoolean(ARG_HIDE_TOOLBAR, false);

        // onAttach does not run again when only the view is re-created, so the action cleared in
        // onDestroyView is read back from the host here.
        if (mClosePanelCallback == null && getActivity() instanceof CloseControlCallback) {
            setClosePanelAction(((CloseControlCallback) getActivity()).getCloseControlAction());
        }
        // Must follow the argument reads and the callback lookup, since it uses both
        // shouldHideToolbar and mClosePanelCallback.
        configToolbar();
        if(mIsModule){
            main.setBackgroundColor(ColorUtil.getAttrColor(getActivity().getTheme(), R.attr.settingsBackgroundColor));
        }
        return main;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // managePreferences sets mPrefCategoryGroup, and manageDND then adds and removes the time
        // pickers in that group, so this order is required.
        managePreferences();
        manageDND();
        // The screen outlives the view, so a re-created view finds these checkboxes already
        // present; the key checks keep them from being added twice.
        if (mPrefScreen.findPreference(getString(R.string.settings_alerts_receive_mol_alerts_key)) == null) {
            addBreakingNews(mPrefScreen);
        }
        if (mPrefScreen.findPreference(getString(R.string.settings_alerts_receive_mol_comment_replies_key)) == null) {
            addCommentReplies(mPrefScreen);
        }
        addOpenNotifications(mPrefScreen);
    }

    public void setClosePanelAction(View.OnClickListener cb) {
        mClosePanelCallback = cb;
    }

    private View injectToolbar(LayoutInflater contextThemeWrapper, ViewGroup container, View superView) {
        LinearLayout l = (LinearLayout) contextThemeWrapper.inflate(R.layout.layout_toolbar_wrapper, container, false);
        if (superView != null) {
            l.addView(superView);
        }
        return l;
    }

    private void bindViews(View v) {
        mToolbar = v.findViewById(R.id.toolbar);
    }

    private void configToolbar() {
        if (mToolbar != null) {
            if (shouldHideToolbar) {
                mToolbar.setVisibility(View.GONE);
            } else {
                final Drawable back = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ab_back_mtrl, mToolbar.getContext().getTheme());
                mToolbar.setBackgroundColor(ColorUtil.getAttrColor(getActivity().getTheme(), R.attr.settingsToolbarColor));
                ViewUtils.colorizeToolbarIconAndText(mToolbar, back);
                mToolbar.setNavigationIcon(back);
                mToolbar.setTitle(R.string.settings_alerts);
                mToolbar.setNavigationOnClickListener(mClosePanelCallback);
            }
        }
    }

    private void managePreferences() {
        // Kept as the group the do-not-disturb time pickers are added to and removed from.
        mPrefCategoryGroup = (PreferenceGroup) findPreference(getString(R.string.settings_alerts_preferences_category_key));

        // On API 26 and above, the category found by this key is removed from the screen and the
        // sound and vibration switches are not bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            managePreferences26();
            return;
        }

        // Sound and vibration both default to on when the store holds no value, and each toggle is
        // saved at once.
        boolean value = mSettingsStore.getUserDataSetting(Boolean.class, "com.lanrezo.online.accounts.key.ALERTS_SOUND", true);

        MolSwitchPreference switchPref = (MolSwitchPreference) findPreference(getString(R.string.settings_alerts_sound_key));
        switchPref.setChecked(value);
        switchPref.setOnPreferenceChangeListener((preference, newValue) -> {
            saveTheValue("com.lanrezo.online.accounts.key.ALERTS_SOUND", newValue);

            return true;
        });

        value = mSettingsStore.getUserDataSetting(Boolean.class, "com.lanrezo.online.accounts.key.ALERTS_VIBRATION", true);

        switchPref = (MolSwitchPreference) findPreference(getString(R.string.settings_alerts_vibrate_key));
        switchPref.setChecked(value);
        switchPref.setOnPreferenceChangeListener((preference, newValue) -> {
            saveTheValue("com.lanrezo.online.accounts.key.ALERTS_VIBRATION", newValue);

            return true;
        });
    }

    private void manageDND() {
        // Defaults used when nothing is stored: switch on, quiet hours from "23:00" to "06:30".
        boolean value = mSettingsStore.getUserDataSetting(Boolean.class, "com.lanrezo.online.accounts.key.ALERTS_DND", true);

        mDndFromTime = mSettingsStore.getUserDataSetting(String.class, "com.lanrezo.online.accounts.key.ALERTS_DND_FROM", "23:00");
        mDndToTime = mSettingsStore.getUserDataSetting(String.class, "com.lanrezo.online.accounts.key.ALERTS_DND_TO", "06:30");

        mDndSwitch = (MolSwitchPreference) findPreference(getString(R.string.settings_alerts_dnd_key));
        mDndSwitch.setChecked(value);
        // Saves the new state first, then shows or hides the two time pickers to match.
        mDndSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
            saveTheValue("com.lanrezo.online.accounts.key.ALERTS_DND", newValue);
            toggleToFromVisibility((boolean) newValue);
            return true;
        });

        mDndFromPref = (TimePickerPreference) findPreference(getString(R.string.settings_alerts_dnd_from_key));
        mDndFromPref.setValue(mDndFromTime);
        mDndFromPref.setOnPreferenceChangeListener((preference, newValue) -> {
            // The cached time is updated before the summary is rebuilt, so the summary shows the
            // newly picked value and not the old one.
            mDndFromTime = (String) newValue;
            setDndSwitchSummaryOn();
            saveTheValue("com.lanrezo.online.accounts.key.ALERTS_DND_FROM", newValue);
            return true;
        });

        mDndToPref = (TimePickerPreference) findPreference(getString(R.string.settings_alerts_dnd_to_key));
        mDndToPref.setValue(mDndToTime);
        mDndToPref.setOnPreferenceChangeListener((preference, newValue) -> {
            mDndToTime = (String) newValue;
            setDndSwitchSummaryOn();
            saveTheValue("com.lanrezo.online.accounts.key.ALERTS_DND_TO", newValue);
            return true;
        });

        // Applies the stored switch state on entry, so a screen opened with the switch off starts
        // without the time pickers.
        toggleToFromVisibility(value);
    }

    private void managePreferences26() {
        // Removal happens only when both the category and the screen exist.
        PreferenceGroup cat = (PreferenceGroup) findPreference(getString(R.string.settings_alerts_preferences_category_key));
        if (cat != null && mPrefScreen != null) {
            mPrefScreen.removePreference(cat);
        }
    }

    /**
     * State for the do-not-disturb switch and its two time pickers; manageDND sets all five.
     */
    private MolSwitchPreference mDndSwitch;
    private TimePickerPreference mDndFromPref;
    private TimePickerPreference mDndToPref;
    /**
     * Time strings in the stored "HH:mm" form, cached so the switch summary can be rebuilt when
     * either one changes.
     */
    private String mDndFromTime;
    private String mDndToTime;

    private void addBreakingNews(PreferenceScreen prefScreen) {
        // Defaults to checked when nothing is stored and saves the Boolean new value on each
        // change.
        boolean value = mSettingsStore.getUserDataSetting(Boolean.class, "com.lanrezo.online.accounts.key.ALERTS_BREAKING_NEWS", true);

        TwoStatePreference pref = new CheckBoxPreference(getActivity());
        pref.setLayoutResource(R.layout.preference_m);

        pref.setKey(getString(R.string.settings_alerts_receive_mol_alerts_key));
        pref.setTitle(getString(R.string.settings_alerts_receive_mol_alerts));
        pref.setChecked(value);
        pref.setOnPreferenceChangeListener((preference, newValue) -> {
            saveTheValue("com.lanrezo.online.accounts.key.ALERTS_BREAKING_NEWS", newValue);
            return true;
        });

        prefScreen.addPreference(pref);
    }

    private void addCommentReplies(PreferenceScreen prefScreen) {
        // Defaults to unchecked. A change is stored as an integer, so ticking the box saves 1 and
        // unticking saves 0.
        boolean value = mSettingsStore.getUserDataSetting(Boolean.class, "com.lanrezo.online.accounts.key.ALERTS_COMMENTS_REPLIES",
                                                          false);

        TwoStatePreference pref = new CheckBoxPreference(getActivity());
        pref.setLayoutResource(R.layout.preference_m);

        pref.setKey(getString(R.string.settings_alerts_receive_mol_comment_replies_key));
        pref.setTitle(getString(R.string.settings_alerts_receive_mol_comment_replies));
        pref.setChecked(value);
        pref.setOnPreferenceChangeListener((preference, newValue) -> {
            saveTheValue("com.lanrezo.online.accounts.key.ALERTS_COMMENTS_REPLIES", (boolean) newValue ? 1 : 0);
            return true;
        });

        prefScreen.addPreference(pref);
    }

    private void addOpenNotifications(PreferenceScreen prefScreen) {

        final Preference pref = findPreference(getString(R.string.settings_alerts_external_key));

        pref.setSummary(getString(R.string.settings_alerts_additional_summary));

        // Opens the system notification settings page for this app. The package is sent both as
        // the standard extra and as the app_package and app_uid pair.
        pref.setOnPreferenceClickListener((preference) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
            intent.putExtra("app_package", getActivity().getPackageName());
            intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);

            startActivity(intent);
            return true;
        });

        prefScreen.addPreference(pref);
    }

    private void disableAll(PreferenceScreen prefScreen) {
        Preference pref = new Preference(getActivity());
        pref.setLayoutResource(R.layout.preference_m);
        pref.setKey(getString(R.string.settings_alerts_disable_all_key));
        pref.setTitle(getString(R.string.settings_alerts_unfollow_all));
        pref.setOnPreferenceClickListener(preference -> {
            Timber.d("Disable all ->  %s", preference);
            unselectAll();
            return false;
        });
        prefScreen.addPreference(pref);
    }

    private void unselectAll() {
        CheckBoxPreference check = (CheckBoxPreference) mPrefScreen.findPreference(getString(R.string.settings_alerts_receive_mol_alerts_key));
        check.setChecked(false);
        check = (CheckBoxPreference) mPrefScreen.findPreference(getString(R.string.settings_alerts_receive_mol_comment_replies_key));
        check.setChecked(false);

        saveTheValue("com.lanrezo.online.accounts.key.ALERTS_BREAKING_NEWS", false);
        saveTheValue("com.lanrezo.online.accounts.key.ALERTS_COMMENTS_REPLIES", false);
    }

    /**
     * Every change is written and saved straight away, so the store is never left holding unsaved
     * edits from this screen.
     */
    private void saveTheValue(String key, Object value) {
        Timber.d("saveTheValue() %s  :  %s", key, value);
        mSettingsStore.setUserSetting(key, value);
        mSettingsStore.save();
    }

    private void toggleToFromVisibility(boolean isffOn) {
        if (isffOn) {
            // The parent checks keep a picker from being added twice. Re-added pickers go to the
            // end of the category group.
            if (mDndFromPref.getParent() == null) {
                mPrefCategoryGroup.addPreference(mDndFromPref);
            }
            if (mDndToPref.getParent() == null) {
                mPrefCategoryGroup.addPreference(mDndToPref);
            }
            setDndSwitchSummaryOn();
        } else {
            mPrefCategoryGroup.removePreference(mDndFromPref);
            mPrefCategoryGroup.removePreference(mDndToPref);
            // Only the off-summary changes here; the on-summary is rebuilt from the cached times
            // in the other branch.
            mDndSwitch.setSummaryOff(getString(R.string.settings_alerts_dnd_summary_unset));
        }
    }

    private void setDndSwitchSummaryOn() {
        // Both times are formatted to the device's clock style before being put into the summary
        // template. With the defaults, a 24-hour device shows 23:00 and 06:30, and a 12-hour one
        // shows 11:00 PM and 6:30 AM.
        mDndSwitch.setSummaryOn(String.format(getString(R.string.settings_alerts_dnd_summary_set), formatTime(mDndFromTime), formatTime(mDndToTime)));
    }

    private String formatTime(String s) {
        int hh = TimePickerPreference.getHour(s);
        int mm = TimePickerPreference.getMinute(s);

        // Only the hour and minute are replaced on today's date. The time format returned by
        // DateFormat shows just hours and minutes, so the other fields do not appear.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hh);
        cal.set(Calendar.MINUTE, mm);

        return DateFormat.getTimeFormat(getActivity()).format(cal.getTime());
    }

    @Override
    public boolean onPreferenceDisplayDialog(@NonNull PreferenceFragmentCompat caller, Preference preference) {
        // Only the two time pickers are routed to their own dialog handling. Returning false for
        // any other preference lets the library fall back to its default dialogs.
        if (preference == mDndFromPref) {
            return mDndFromPref.onPreferenceDisplayDialog(caller, preference);
        }
        if (preference == mDndToPref) {
            return mDndToPref.onPreferenceDisplayDialog(caller, preference);
        }
        return false;
    }

    @Override
    public Fragment getCallbackFragment() {
        // Makes this fragment the one asked for display-dialog callbacks, so
        // onPreferenceDisplayDialog above receives them.
        return this;
    }
}
