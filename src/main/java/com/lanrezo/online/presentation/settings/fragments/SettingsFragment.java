/*
 * Builds the app's main settings screen from the R.xml.settings preference tree, then removes and
 * wires its entries according to feature flags, consent rules, login state, device configuration
 * and platform level. Setup runs in two passes: onCreatePreferences binds entries once, and
 * onResume re-reads login, developer-mode and subscription state and rebinds the entries that
 * depend on them. A profile-stream subscription made in onResume is disposed in onPause. When the
 * tablet argument is set, the navigation entries ask the host's ModuleCallback to show a fragment;
 * otherwise they start an activity with a slide transition. Toggles write straight into
 * SettingsStore and save on each change, and hidden tap sequences on the toolbar and the version
 * entry switch a debug ad unit and developer mode.
 */
package com.lanrezo.online.presentation.settings.fragments;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingContext;

import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl;
import com.lanrezo.cmplib.domain.privacy.ConsentManager;
import com.lanrezo.cmplib.presentation.privacy.selection.PrivacySelectionActivity;
import com.lanrezo.cmplib.presentation.privacy.selection.PrivacySelectionFragment;
import com.lanrezo.online.R;
import com.lanrezo.online.constants.Profile;
import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.channel.ChannelFetcher;
import com.lanrezo.online.domain.channel.FetchChannelMemory;
import com.lanrezo.online.domain.profile.ProfileStore;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.account.views.MolLoginRichView;
import com.lanrezo.online.presentation.alerts.AlertsActivity;
import com.lanrezo.online.presentation.alerts.fragments.AlertsFragment;
import com.lanrezo.online.presentation.application.services.DeepFetchJobService;
import com.lanrezo.online.presentation.application.tracking.nielsen.NielsenWebContentActivity;
import com.lanrezo.online.presentation.developer.DeveloperActivity;
import com.lanrezo.online.presentation.developer.DeveloperModeFragment;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.interfaces.ModuleCallback;
import com.lanrezo.online.presentation.receiptsync.ReceiptSyncActivity;
import com.lanrezo.online.presentation.settings.FaqActivity;
import com.lanrezo.online.presentation.settings.FavouriteChannelsActivity;
import com.lanrezo.online.presentation.settings.ImageSyncPreferenceActivity;
import com.lanrezo.online.presentation.settings.ManageSubscriptionActivity;
import com.lanrezo.online.presentation.settings.SettingsFeedbackActivity;
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.FavouriteChannelsFragment;
import com.lanrezo.online.presentation.settings.widget.MolSwitchPreference;
import com.lanrezo.online.presentation.shortcuts.MolShortcutHelper;
import com.lanrezo.online.presentation.shortcuts.ShortcutActivity;
import com.lanrezo.online.presentation.shortcuts.ShortcutFragment;
import com.lanrezo.online.presentation.userprofile.ProfileFragment;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.MarketUtils;
import com.lanrezo.online.presentation.utils.ScreenRouterImpl;
import com.lanrezo.online.presentation.utils.SnackBarDispenser;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.lanrezo.online.presentation.utils.ViewUtils;
import com.lanrezo.online.presentation.views.SafeAreaFrameLayout;
import com.lanrezo.online.presentation.web.CustomTabActivityHelper;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;
import com.lanrezo.online.repository.database.MolContentProvider;
import com.nielsen.app.sdk.AppSdk;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Implements HasCloseControl so a host activity can hand over the listener for the toolbar's close
 * control. The listener is stored in mClosePanelCallback and passed to SettingsToolbarHelper in
 * onCreateView.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements CloseControlCallback.HasCloseControl {
    /**
     * Bundle key for the serialized AnimationResource, which onCreateView reads back.
     */
    private static final String ARG_FRAG_ANIM = "arg_frag_anim";

    /**
     * The preference keys below must match keys declared in R.xml.settings. findPreference returns
     * null for a key that is absent or already removed from the tree, and most manage methods
     * treat that as nothing to do.
     */
    public static final String PREF_SETTINGS_SHORTCUTS = "settings_shortcuts";
    public static final String PREF_SETTINGS_ALERTS = "settings_alerts";
    public static final String FRAGMENT_TAG = "SETTINGS";
    public static final String PREF_CATEGORY = "preferences_category";
    public static final String PREF_CATEGORY_LOGIN_LOGOUT = "login_logout_category";
    public static final String PREF_CATEGORY_SYNC = "sync_category";
    public static final String PREF_CATEGORY_GENERAL = "general";
    public static final String PREF_DEVELOPER_MODE = "developer_mode";

    public static final String PREF_SETTINGS_LINK_SUBSCRIPTION = "settings_link_subscription";
    public static final String PREF_SETTINGS_MANAGE_SUBSCRIPTION = "settings_manage_subscription";
    public static final String PREF_SETTINGS_LOGIN_STATE = "settings_login_state";
    public static final String PREF_SETTINGS_LOGGED_INFO = "settings_logged_info";

    public static final String PREF_SETTINGS_PICK_FAVORITE_SECTIONS = "settings_pick_favorite_sections";
    public static final String PREF_SETTINGS_AUTO_SYNC = "settings_auto_sync";
    public static final String PREF_SETTINGS_CHANNEL_VIEW = "settings_channel_view";
    public static final String PREF_SETTINGS_PRE_DOWNLOAD_IMAGES = "settings_pre_download_image";
    public static final String PREF_SETTINGS_INLINE_IMAGES = "settings_inline_images";
    public static final String PREF_SETTINGS_ARTICLE_LIMIT_PREF_SECTION = "settings_article_limit_pref_section";
    public static final String PREF_TERMS = "terms";
    public static final String PREF_PRIVACY_SETTINGS = "privacy_settings";
    public static final String PREF_VERSION = "version";
    public static final String PREF_RATE_US = "rate_us";
    public static final String PREF_SUBSCRIPTION_HELP = "subscription_help";
    public static final String PREF_SETTINGS_AUTO_PLAY_VIDEOS = "settings_auto_play_videos";
    public static final String PREF_SETTINGS_VERTICAL_GALLERY = "settings_vertical_gallery";
    public static final String PREF_SETTINGS_HOME_CLASSIC = "settings_home_classic";
    /**
     * Bundle key for the tablet flag. Its string value is used as written and is independent of
     * the constant's name.
     */
    private static final String ARG_IS_Tablet = "ARG_IS_MODULE";
    /**
     * Package name that the rate-us entry passes to MarketUtils.launchStore.
     */
    private static final String PACKAGE_INFO_MAIL_ONLINE = "com.lanrezo.online";
    /**
     * Tap count at which the version entry turns developer mode on.
     */
    private static final int ENABLE_DEV_MODE = 7;
    /**
     * Tap count from which the version entry starts showing a countdown toast; earlier taps are
     * silent.
     */
    private static final int START_COUNT_DEV_MODE = 3;
    /**
     * Version-entry taps counted since developer mode was last seen off. manageDeveloperMode
     * resets it to zero whenever the flag is off.
     */
    private int mTaps = 0;
    /**
     * Cached in onCreatePreferences because the entry is removed from and re-added to its
     * category. Once it is removed, findPreference can no longer return it, so only this reference
     * allows it to be added back.
     */
    private Preference mLoginStatePrefs;
    /**
     * Looked up lazily on the first manageLoginLogout call and kept for the same reason as
     * mLoginStatePrefs.
     */
    private Preference mLoggedPreferences;
    /**
     * Starts as an empty disposable so that onPause can dispose it even if no subscription was
     * made.
     */
    private Disposable mProfileDisposable = Disposables.empty();
    /**
     * Last toast shown through showToast. It is cancelled before the next one appears, so rapid
     * taps replace messages instead of queuing them.
     */
    private Toast mLastToast;
    /**
     * Set from the arguments in onCreateView. Every click handler reads it to choose between a
     * fragment shown in the host and a separate activity.
     */
    private boolean mIsTablet = false;
    /**
     * The host activity cast to ModuleCallback, or null when the host does not implement that
     * interface.
     */
    private ModuleCallback mModuleCallback;
    /**
     * Animation set from the arguments. onCreateAnimator compares its pop-exit id with the
     * animation being requested.
     */
    private AnimationResource mAnimationResource;
    private Toolbar mToolbar;
    /**
     * Close listener supplied by the host. It is cleared in onDetach and read once in
     * onCreateView.
     */
    private View.OnClickListener mClosePanelCallback;
    /**
     * Cached developer entry, kept because it is removed from the general category while developer
     * mode is off.
     */
    private Preference mDevModePref;
    /**
     * Resolved at the start of onCreatePreferences, so every method that reads it must run after
     * that point.
     */
    private SettingsStore settingsStore;

    /**
     * @return Returns a new instance of this fragment.
     */
    public static SettingsFragment newInstance() {
        // No arguments are set, so mIsTablet stays false and mAnimationResource stays null.
        // Navigation then starts activities, and onCreateAnimator falls back to the default
        // animator.
        return new SettingsFragment();
    }

    /**
     * Stores the tablet flag and the animation set in the arguments bundle so that both survive
     * fragment recreation. AnimationResource is Serializable so it can be stored here.
     */
    public static SettingsFragment newInstance(final boolean isTablet,
                                               final AnimationResource animationResource) {
        final SettingsFragment fragment = new SettingsFragment();
        final Bundle arg = new Bundle();
        arg.putBoolean(ARG_IS_Tablet, isTablet);
        arg.putSerializable(ARG_FRAG_ANIM, animationResource);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Runs from the base fragment's onCreate, before onCreateView reads the arguments. This works
     * because the click handlers bound here read mIsTablet when they are clicked, not when they
     * are bound.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // The store must be assigned before any of the manage calls below read it.
        settingsStore = DependencyResolverImpl.getInstance().getSettingStore();
        addPreferencesFromResource(R.xml.settings);

        // Captured before later login updates can remove it from the tree, because after removal
        // findPreference cannot find it.
        mLoginStatePrefs = findPreference(PREF_SETTINGS_LOGIN_STATE);

        // Each call below looks up its own entries. Calls that remove an entry make later lookups
        // for that key return null, so the repeat calls made from onResume skip entries that are
        // already gone.
        manageHelp();
        manageSubscriptionHelp();
        manageSubscription();
        manageFeedback();
        managePickFavouriteChannels();
        manageShortcuts();
        manageImageSync();
        manageAutoPlayVideos();
        manageVerticalGallery();
        manageHomeClassic();
        manageVersionNumber();
        manageRateUs();
        manageTerms();
        resolvePrivacy();
        resolveNielsenOptOut();
        manageProfile();
    }

    @Override
    public RecyclerView onCreateRecyclerView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        final RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        // Item and layout animations are turned off so that entries added or removed during
        // onResume change the list without animating.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        return recyclerView;
    }

    @Override
    public void onAttach(final Activity activity) {
        // If the host does not implement ModuleCallback, the cast failure is only logged and
        // mModuleCallback stays null.
        super.onAttach(activity);
        try {
            mModuleCallback = (ModuleCallback) activity;
        } catch (ClassCastException e) {
            Timber.w("Fragment is not a Module Panel");
        }
        // Takes the close listener from a CloseControlCallback host so the toolbar can close the
        // panel.
        if (activity instanceof CloseControlCallback) {
            setCloseControlAction(((CloseControlCallback) activity).getCloseControlAction());
        }
    }

    @Override
    public void onDetach() {
        // Drops the host's listener so the fragment holds no reference to it after detaching.
        setCloseControlAction(null);
        super.onDetach();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The base view holds the preference list. injectToolbar places it under a toolbar layout,
        // so bindViews must search the returned wrapper to find the toolbar.
        final View innerView = super.onCreateView(inflater, container, savedInstanceState);
        final View view = injectToolbar(inflater, container, innerView);
        bindViews(view);

        // When there are no arguments, as with newInstance() without parameters, the result is the
        // phone behaviour and no custom animation.
        mIsTablet = getArguments() != null && getArguments().getBoolean(ARG_IS_Tablet, false);
        mAnimationResource = getArguments() != null
                ? (AnimationResource) getArguments().getSerializable(ARG_FRAG_ANIM) : null;

        // Depends on mToolbar from bindViews and on mClosePanelCallback from onAttach, so it must
        // come after both.
        SettingsToolbarHelper.configToolbar(getActivity().getTheme(), mToolbar, R.string.settings_main, mClosePanelCallback);

        // The base ad unit is read once here; the gesture handler derives the debug unit from it.
        final String baseAdUnit = inflater.getContext().getString(R.string.dfp_key);

        // Handles taps on the toolbar. lastClick and clickCount belong to this listener instance,
        // so the count starts over whenever the view is recreated.
        final GestureDetector detector = new GestureDetector(inflater.getContext(), new GestureDetector.SimpleOnGestureListener() {
            long lastClick = 0L;
            int clickCount = 0;

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                final Context context = inflater.getContext();
                final float width = context.getResources().getDisplayMetrics().widthPixels;
                final float rawX = e.getRawX();
                // Only taps in the right half of the screen count, and only if they fall short of
                // the last 56dp. Example: on a 1080px-wide screen where 56dp is 168px, taps with
                // rawX strictly between 540 and 912 are counted.
                if (rawX > width / 2f && rawX < width - ViewUtils.getPxFromDp(context, 56)) {
                    Timber.v("Tap ad unit debug");
                    // Ten quick taps on the toolbar toggle the debug ad unit
                    final long current = System.currentTimeMillis();
                    // A gap of more than one second restarts the sequence, so each of the ten taps
                    // must follow the previous one within a second.
                    if (current - lastClick > 1000L) {
                        clickCount = 0;
                    }
                    clickCount++;
                    lastClick = current;
                    // On the tenth tap the count resets and the stored ad-unit setting toggles. If
                    // the setting is empty, it is set to the base unit with one fixed substring
                    // replaced; any other value is cleared to an empty string.
                    if (clickCount == 10) {
                        clickCount = 0;
                        final SettingsStore settingStore = DependencyResolverImpl.getInstance().getSettingStore();
                        final String extraAdUnit = settingStore.getUserDataSettingString("com.lanrezo.online.accounts.key.AD_UNIT");
                        final Context applicationContext = context.getApplicationContext();
                        if (TextUtils.isEmpty(extraAdUnit)) {
                            settingStore.setUserSetting("com.lanrezo.online.accounts.key.AD_UNIT", baseAdUnit.replace("dailymailsdkyoc", "cam"));
                            Toast.makeText(applicationContext, "AdUnit set to cam", Toast.LENGTH_LONG).show();
                        } else {
                            settingStore.setUserSetting("com.lanrezo.online.accounts.key.AD_UNIT", "");
                            Toast.makeText(applicationContext, "AdUnit is reset", Toast.LENGTH_LONG).show();
                        }
                        // Saved at once so the toggled value outlasts this screen.
                        settingStore.save();
                    }
                    // Counted taps are consumed here; taps outside the zone fall through to the
                    // default handling.
                    return true;
                }
                return super.onSingleTapUp(e);
            }
        });
        // The detector's result is returned, so the toolbar consumes taps inside the zone.
        mToolbar.setOnTouchListener((v, event) -> detector.onTouchEvent(event));

        // Tablet layouts get a background colour taken from the theme attribute.
        if (mIsTablet) {
            view.setBackgroundColor(ColorUtil.getAttrColor(getActivity().getTheme(), R.attr.settingsBackgroundColor));
        }

        return view;
    }

    @Override
    public Animator onCreateAnimator(final int transit, final boolean enter, final int nextAnim) {
        // Only the pop-exit transition of the supplied animation set gets a custom animator. Any
        // other transition, or a missing AnimationResource, falls back to the base implementation.
        if (mAnimationResource != null && nextAnim == mAnimationResource.getPopExit()) {
            final Animator animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // getActivity() is checked because the animation can end after the fragment
                    // has detached. On tablets the host activity is finished once the exit
                    // animation completes.
                    if (mIsTablet && getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            return animator;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @NonNull
    private View injectToolbar(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final View innerView) {
        final LinearLayout outerLayout = (LinearLayout) inflater.inflate(R.layout.layout_toolbar_wrapper, container, false);

        if (innerView != null) {
            SafeAreaFrameLayout layout = new SafeAreaFrameLayout(inflater.getContext());
            layout.setSafeArea(false, true);
            layout.addView(innerView);
            outerLayout.addView(layout);
        }
        return outerLayout;
    }

    private void bindViews(final View view) {
        // Finds the toolbar inside the wrapper built by injectToolbar.
        mToolbar = view.findViewById(R.id.toolbar);
    }

    @Override
    public void setCloseControlAction(View.OnClickListener cb) {
        // Called from onAttach and onDetach. The stored value takes effect only when onCreateView
        // next configures the toolbar.
        mClosePanelCallback = cb;
    }

    @Override
    public void onResume() {
        // Each resume makes a new subscription and onPause disposes it, so profile updates reach
        // this screen only while it is in the foreground.
        super.onResume();
        // Profile changes drive the login/logout preference update.
        mProfileDisposable = DependencyResolverImpl.getInstance().getProfileStore().asObservable()
                              .subscribe(profile -> manageLoginLogout(),
                                      throwable -> Timber.e(throwable));
        // Developer mode and subscription state can change on other screens, so the entries that
        // depend on them are rebound on every resume.
        manageDeveloperMode();
        updateAllAfterLogin();
        manageSubscription();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the profile updates before the screen leaves the foreground.
        mProfileDisposable.dispose();
        //Update search and read later shortcut in case its enabled/disabled
        boolean isSearchButtonEnabled = settingsStore.getUserDataSettingBoolean("com.lanrezo.online.accounts.key.SEARCH_SHORTCUT_KEY", true);
        boolean isReadLaterButtonEnabled = settingsStore.getUserDataSettingBoolean("com.lanrezo.online.accounts.key.READLATER_SHORTCUT_KEY", true);
        // Applies both stored shortcut flags to the launcher shortcuts on every pause, so changes
        // made on the shortcut screen take effect when leaving settings.
        MolShortcutHelper.updateShortcutStatus(getContext(), isSearchButtonEnabled, isReadLaterButtonEnabled);
    }

    /**
     * Shows either the account entry, titled with the display name, or the login entry in the
     * login/logout category. When logged in, the account entry is added only if the category does
     * not already contain it, which avoids a duplicate.
     */
    private void manageLoginLogout() {
        final PreferenceCategory loginLogoutCategory = (PreferenceCategory) findPreference(PREF_CATEGORY_LOGIN_LOGOUT);
        final ProfileStore profileStore = DependencyResolverImpl.getInstance().getProfileStore();

        // This lookup has to happen while the entry is still in the tree; the cached reference is
        // what lets it be re-added after it has been removed.
        if (mLoggedPreferences == null) {
            mLoggedPreferences = findPreference(PREF_SETTINGS_LOGGED_INFO);
        }
        if (settingsStore.isLoggedIn()) {
            final String accountTitle = getString(R.string.settings_my_account, profileStore.getAccountDisplayName());
            mLoggedPreferences.setTitle(accountTitle);
            mLoggedPreferences.setSummary(getString(R.string.settings_my_account_summary));
            if (loginLogoutCategory != null) {
                if (loginLogoutCategory.findPreference(PREF_SETTINGS_LOGGED_INFO) == null) {
                    loginLogoutCategory.addPreference(mLoggedPreferences);
                }
                loginLogoutCategory.removePreference(mLoginStatePrefs);
            }
        } else {
            mLoginStatePrefs.setTitle(R.string.settings_login);
            mLoginStatePrefs.setSummary(R.string.settings_my_account_summary);
            if (loginLogoutCategory != null) {
                loginLogoutCategory.removePreference(mLoggedPreferences);
                loginLogoutCategory.addPreference(mLoginStatePrefs);
            }
        }
        // The login entry keeps its click listener even while removed, so it responds as soon as
        // it is re-added.
        mLoginStatePrefs.setOnPreferenceClickListener(getLoginClickListener());
    }

    private Preference.OnPreferenceClickListener getLoginClickListener() {
        // When offline, a click only shows a no-connection alert. When online, it starts a login
        // if logged out and logs out otherwise. updateAllAfterLogin runs in every case, and false
        // is returned, so the click is reported as not handled.
        return preference -> {
            if (!CMPDependencyResolverImpl.Companion.getInstance().getConnectivity().isConnected()) {
                // if no internet connection show an alert
                SnackBarDispenser.showAlert(getActivity(), android.R.id.content, R.string.message_no_connection_login, null);
            } else {
                if (!settingsStore.isLoggedIn()) {
                    addNewAccount();
                } else {
                    userLogout();
                }
            }
            updateAllAfterLogin();
            return false;
        };
    }

    private void addNewAccount() {
        // Records that the login came from settings before the login screen opens.
        TrackingContext.get(getActivity().getApplicationContext()).put("loginFrom", "settings");
        //add new account to the system
        if (mIsTablet) {
            Bundle args = new Bundle();
            args.putBoolean("arg_toolbar", true);
            args.putString("arg_toolbar_title", getString(R.string.settings_login));
            args.putInt("arg_toolbar_color", ColorUtil.getAttrColor(getActivity().getTheme(), R.attr.settingsToolbarColor));
            mModuleCallback.moduleShowView(MolLoginRichView.class, "MolLoginRichView", args);
        } else {
            final AccountManager accountManager = AccountManager.get(getActivity());
            // Passing the activity lets AccountManager launch the authenticator's own screen.
            // Because no handler is given, the callback runs on the main thread.
            accountManager.addAccount("com.lanrezo.online.accounts.account.lanrezo",
                    "com.lanrezo.online.accounts.token.lanrezo", new String[0], null, getActivity(),
                    getAccountManagerCallback(), null);
        }
    }

    private AccountManagerCallback<Bundle> getAccountManagerCallback() {
        // The callback runs when the add-account flow has finished, so getResult returns at once
        // here. On success the account entry is shown. Cancellation, authenticator errors and IO
        // errors are only logged and leave the screen unchanged.
        return future -> {
            try {
                final Bundle bundle = future.getResult();
                manageLoginPreferenceState();

                Timber.d("Creating bundle  %s", bundle);
            } catch (OperationCanceledException e) {
                Timber.e(e, "Create Account operation cancelled! Do nothing!");
            } catch (AuthenticatorException e) {
                Timber.e(e, "Authentication create account error!");
            } catch (IOException e) {
                Timber.e(e, "IO create account error!");
            }
        };
    }

    private void userLogout() {
        // The login entry is looked up fresh rather than through mLoginStatePrefs, and a null
        // result is tolerated.
        Preference lsp = findPreference(PREF_SETTINGS_LOGIN_STATE);
        final PreferenceCategory loginLogoutCategory = (PreferenceCategory) findPreference(PREF_CATEGORY_LOGIN_LOGOUT);

        // Logs out in the store first, then removes the account entry and retitles the login entry
        // to its login text.
        settingsStore.logout();
        if (loginLogoutCategory != null) {
            loginLogoutCategory.removePreference(mLoggedPreferences);
        }
        if (lsp != null) {
            lsp.setTitle(R.string.settings_login);
        }
    }

    private void manageLoginPreferenceState() {
        final PreferenceCategory loginLogoutCategory = (PreferenceCategory) findPreference(PREF_CATEGORY_LOGIN_LOGOUT);

        if (settingsStore.isLoggedIn()) {
            // When logged in, the account entry is added only if the category holds exactly one
            // preference, which keeps a second add from duplicating it. When logged out, the entry
            // is removed.
            if (loginLogoutCategory != null && loginLogoutCategory.getPreferenceCount() == 1) {
                loginLogoutCategory.addPreference(mLoggedPreferences);
            }
        } else {
            if (loginLogoutCategory != null) {
                loginLogoutCategory.removePreference(mLoggedPreferences);
            }
        }
    }

    private void manageAutoSyncContent() {
        // Sets the switch from the stored auto-sync flag, then installs the change listener.
        final boolean autoSyncState = settingsStore.isAutoSyncEnabled();

        final MolSwitchPreference autoSyncContentPref = (MolSwitchPreference) findPreference(PREF_SETTINGS_AUTO_SYNC);
        if (autoSyncContentPref == null) {
            return;
        }
        // The old listener is detached while the stored state is applied, and the new one is
        // attached afterwards.
        autoSyncContentPref.setOnPreferenceChangeListener(null);
        autoSyncContentPref.setChecked(autoSyncState);
        autoSyncContentPref.setOnPreferenceChangeListener((preference, newValue) -> {
            final boolean targetStatus = (Boolean) newValue;
            // The data-usage warning appears only when the switch goes from off to on; its OK
            // button schedules a sync. Every change is stored, saved and accepted, whether or not
            // the dialog is confirmed.
            if (settingsStore.isAutoSyncEnabled() == false && targetStatus) {
                final String message = getResources().getString(R.string.settings_auto_sync_warning);
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.data_usage_edge_3g_alert_title)
                        .setMessage(message)
                        .setPositiveButton(R.string.message_ok, (dialog, which) -> DeepFetchJobService.scheduleSync(false))
                        .create().show();
            }
            settingsStore.setUserSetting("com.lanrezo.online.accounts.key.AUTO_SYNC", targetStatus);
            settingsStore.save();
            return true;
        });
    }

    /**
     * Removes the article-limit switch from the sync category whenever both are present, so the
     * switch never shows; later calls find nothing and return.
     */
    private void manageMoreArticle() {
        final PreferenceCategory syncContentCategory = (PreferenceCategory) findPreference(PREF_CATEGORY_SYNC);
        final MolSwitchPreference moreArticleContentPref = (MolSwitchPreference) findPreference(
                PREF_SETTINGS_ARTICLE_LIMIT_PREF_SECTION);

        if (syncContentCategory == null || moreArticleContentPref == null) {
            return;
        }

        syncContentCategory.removePreference(moreArticleContentPref);
    }

    private void manageChannelView() {
        // Shows the stored sort type on the list entry along with a matching summary.
        final ChannelFetcher.SortType currentChannelView = settingsStore.getChannelSortType();

        final ListPreference channelViewPrefs = (ListPreference) findPreference(PREF_SETTINGS_CHANNEL_VIEW);
        if (channelViewPrefs == null) {
            return;
        }
        channelViewPrefs.setValue(currentChannelView.asParam());
        channelViewPrefs.setOnPreferenceChangeListener((preference, newValue) -> {
            // A new choice is stored and mapped back to a SortType. It then triggers a reset of
            // the fetched-channel memory and a change notification for every visible channel.
            final String sortModeString = (String) newValue;
            settingsStore.setUserSetting("com.lanrezo.online.accounts.key.CHANNEL_VIEW", sortModeString);
            settingsStore.save();
            // The string is upper-cased with a fixed locale so the result does not depend on the
            // device language; for example, "latest" maps to LATEST. valueOf throws if the value
            // names no SortType constant.
            final ChannelFetcher.SortType sortMode = ChannelFetcher.SortType.valueOf(sortModeString.toUpperCase(Locale.UK));
            updateChannelViewSummary(sortMode, channelViewPrefs);
            FetchChannelMemory.get().resetAll();
            notifyChannelViewChange();
            return true;
        });

        // Runs after the listener is set and uses the stored value, so the summary matches on
        // first display.
        updateChannelViewSummary(currentChannelView, channelViewPrefs);
    }

    private void notifyChannelViewChange() {
        // Notifies the content resolver of a change at each visible channel's provider URI with no
        // specific observer, so every observer registered on that URI is told.
        for (ChannelSettings channelSetting : DependencyResolverImpl.getInstance().getSettingStore().getChannelData()
                .getVisibleChannels()) {
            final Uri channel = MolContentProvider.buildChannelUrl(channelSetting.getChannelCode());
            getActivity().getContentResolver().notifyChange(channel, null);
        }
    }

    private void updateChannelViewSummary(final ChannelFetcher.SortType newValue, final ListPreference channelViewPrefs) {
        // Only EDITOR and LATEST set a summary; any other sort type leaves the previous summary in
        // place.
        if (ChannelFetcher.SortType.EDITOR.equals(newValue)) {
            channelViewPrefs.setSummary(getString(R.string.settings_channel_top_stories));
        } else if (ChannelFetcher.SortType.LATEST.equals(newValue)) {
            channelViewPrefs.setSummary(getString(R.string.settings_channel_most_recent));
        }
    }

    /**
     * Rebinds every entry whose state comes from the current user's stored settings. It is called
     * on every resume and after each click on the login entry.
     */
    private void updateAllAfterLogin() {
        manageAutoSyncContent();
        updatePreDownloadImageLabels();
        manageMoreArticle();
        manageInlineImages();
        updateFavouriteLabels();
        manageChannelView();
        manageShortcuts();
        manageAlerts();
        manageHomeClassic();
        manageProfile();
        // The value returned by this call is not used.
        settingsStore.getCustomSavedData();
    }

    private void manageInlineImages() {
        final MolSwitchPreference inlineImages = (MolSwitchPreference) findPreference(PREF_SETTINGS_INLINE_IMAGES);
        if (inlineImages == null) {
            return;
        }
        // Inline images default to on when the setting is unset.
        inlineImages.setChecked(settingsStore.getUserDataSettingBoolean("com.lanrezo.online.accounts.key.INLINE_IMAGES", true));

        inlineImages.setOnPreferenceChangeListener((preference, newValue) -> {
            final boolean isInline = (Boolean) newValue;
            settingsStore.setUserSetting("com.lanrezo.online.accounts.key.INLINE_IMAGES", isInline);
            settingsStore.save();
            return true;
        });
    }

    private void updatePreDownloadImageLabels() {
        final Preference preDownloadImageLabelsPrefs = findPreference(PREF_SETTINGS_PRE_DOWNLOAD_IMAGES);
        final Resources resources = getResources();

        if (preDownloadImageLabelsPrefs == null) {
            return;
        }

        preDownloadImageLabelsPrefs.setTitle(R.string.settings_pre_download_images);

        // The summary comes from the two sync flags: both off gives the never text, both on gives
        // the always text, and Wi-Fi alone gives the Wi-Fi-only text.
        final boolean stateWifiSync = settingsStore.isSyncOnWifi();
        final boolean stateMobileSync = settingsStore.isSyncOn3G();

        String summaryMessage = null;

        if (!stateWifiSync && !stateMobileSync) {
            summaryMessage = resources.getString(R.string.settings_sync_never_summary);
        } else if (stateWifiSync && stateMobileSync) {
            summaryMessage = resources.getString(R.string.settings_always_summary);
        } else if (stateWifiSync) {
            summaryMessage = resources.getString(R.string.settings_wifi_only_summary);
        }

        preDownloadImageLabelsPrefs.setSummary(summaryMessage);
    }

    private void updateFavouriteLabels() {
        final Preference pickFavouriteSections = findPreference(PREF_SETTINGS_PICK_FAVORITE_SECTIONS);

        if (pickFavouriteSections == null) {
            return;
        }

        pickFavouriteSections.setTitle(R.string.settings_pick_favorite_sections);
        // The title is reset as well, and the summary is rebuilt from the current favourites on
        // every call.
        pickFavouriteSections.setSummary(getFavouriteChannelSummary());
    }

    /**
     * Formatted String to summarize current favourite channels
     *
     * @return Formatted string to be displayed on summary string
     */
    public String getFavouriteChannelSummary() {
        final StringBuilder favString = new StringBuilder();

        final List<ChannelSettings> favouriteChannels = settingsStore.getChannelData().getFavoriteChannels();

        final int totalFavouriteChannels = favouriteChannels.size();
        int moreChanellsToShow = 0;

        // Names the first two favourites and counts the rest. Examples: none gives the
        // no-favourites string, [A] gives "A", [A, B] gives "A and B", [A, B, C] gives "A, B and 1
        // more", and [A, B, C, D, E] gives "A, B and 3 more".
        if (totalFavouriteChannels == 0) {
            favString.append(getString(R.string.settings_preferred_channel_no_summary));
        } else {
            for (int i = 0; i < totalFavouriteChannels; i++) {
                String ChannelName = favouriteChannels.get(i).getTitle();
                if (i == 0) {
                    favString.append(ChannelName);
                } else if (i == 1) {
                    // With exactly two channels, the second name is joined with "and". With three
                    // or more it is joined with a comma, because the "and N more" suffix follows.
                    if (totalFavouriteChannels < 3) {
                        favString.append(" and " + ChannelName);
                    } else {
                        favString.append(", " + ChannelName);
                    }
                } else {
                    // Channels from the third onward are counted but not named.
                    moreChanellsToShow++;
                }
            }
        }

        if (moreChanellsToShow > 0) {
            favString.append(" and " + moreChanellsToShow + " more");
        }

        return favString.toString();
    }

    private void managePickFavouriteChannels() {
        final Preference preference = findPreference(PREF_SETTINGS_PICK_FAVORITE_SECTIONS);

        if (preference == null) {
            return;
        }

        // Opens the favourite-channel screen, as a fragment in the host on tablets or as an
        // activity with a slide-in transition on phones.
        preference.setOnPreferenceClickListener(p -> {
            if (mIsTablet) {
                mModuleCallback.moduleShowFragment(FavouriteChannelsFragment.newInstance(true), "PreferredFragment");
            } else {
                final Intent intent = FavouriteChannelsActivity.createIntent(getActivity());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            return true;
        });
    }

    private void manageRateUs() {
        final Preference rateUsPrefs = findPreference(PREF_RATE_US);
        if (rateUsPrefs == null) {
            return;
        }
        rateUsPrefs.setOnPreferenceClickListener(p -> {
                    // If no store app can take the request, a short toast reports it; the click
                    // still counts as handled.
                    if (!MarketUtils.launchStore(getActivity(), PACKAGE_INFO_MAIL_ONLINE)) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.play_store_not_found), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
        );
    }

    private void manageTerms() {
        final Preference termsPrefs = findPreference(PREF_TERMS);
        if (termsPrefs == null) {
            return;
        }
        termsPrefs.setOnPreferenceClickListener(p -> {
                    // The terms URL is chosen at click time, so it follows whether subscriptions
                    // are accessible at that moment.
                    boolean isSubscriptionEnabled = DependencyResolverImpl.getInstance().getIapStore().isSubscriptionAccessible();
                    CustomTabActivityHelper.launchCustomTabWithUrl(getActivity(),
                            getActivity().getString(isSubscriptionEnabled ?
                                    R.string.url_terms_subs : R.string.url_terms));
                    return true;
                }
        );
    }

    /**
     * Wired only by resolvePrivacy when consent management does not apply. A click opens the
     * privacy URL in a custom tab.
     */
    private void managePrivacyLink() {
        final Preference privacyPrefs = findPreference("privacy");
        if (privacyPrefs == null) {
            return;
        }
        privacyPrefs.setOnPreferenceClickListener(p -> {
                    final String privacyUrl = getActivity().getString(R.string.url_privacy);
                    CustomTabActivityHelper.launchCustomTabWithUrl(getActivity(),
                            privacyUrl);
                    return true;
                }
        );
    }

    private void managePrivacySettings() {
        final Preference privacySettingsPrefs = findPreference(PREF_PRIVACY_SETTINGS);
        if (privacySettingsPrefs == null) {
            return;
        }
        // Repeats the applicability check. If consent management does not apply, the entry is
        // removed from the general category; otherwise its click opens the privacy selection
        // screen.
        boolean isCMPEnabled = CMPDependencyResolverImpl.Companion.getInstance().getConsentManager().applicable();
        if (!isCMPEnabled) {
            final PreferenceCategory accountCategory = (PreferenceCategory) findPreference(PREF_CATEGORY_GENERAL);
            if (accountCategory == null) {
                return;
            }
            accountCategory.removePreference(privacySettingsPrefs);
        } else {
            // Same key as PREF_PRIVACY_SETTINGS, so this is the entry already found above.
            Preference nielsenPref = findPreference("privacy_settings");
            if (nielsenPref == null) {
                return;
            }
            nielsenPref.setOnPreferenceClickListener(p -> {
                        if (mIsTablet) {
                            mModuleCallback.moduleShowFragment(PrivacySelectionFragment.Companion.newInstanceTablet(), "FRAGMENT_PRIVACY_SETTINGS");
                        } else {
                            final Intent intent = PrivacySelectionActivity.Companion.createIntent(getActivity());
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                        return true;
                    }
            );
        }
    }

    private void manageNielsenOptOutLink() {
        final Preference nielsenOptPrefs = findPreference("nielsen_opt_out");
        if (nielsenOptPrefs == null) {
            return;
        }
        nielsenOptPrefs.setOnPreferenceClickListener(p -> {
                    // The SDK and its opt-out URL are read at click time. If no SDK instance
                    // exists then, the click does nothing but is still reported as handled.
                    AppSdk nielsenSdk = DependencyResolverImpl.getInstance().getNielsenSdk();
                    if (nielsenSdk != null) {
                        final String nielsenUrl = nielsenSdk.userOptOutURLString();
                        final Intent intent = NielsenWebContentActivity.createIntent(getActivity(), nielsenUrl);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    return true;
                }
        );
    }

    /**
     * Keeps one of the two privacy entries and wires only that one. The plain link stays when
     * consent management does not apply, and the settings entry stays otherwise. Nothing changes
     * when the general category is missing.
     */
    private void resolvePrivacy() {
        final Preference privacySettingsPrefs = findPreference(PREF_PRIVACY_SETTINGS);
        final Preference privacyPrefs = findPreference("privacy");
        final ConsentManager consentManager = CMPDependencyResolverImpl.Companion.getInstance().getConsentManager();
        final PreferenceCategory categoryPrefs = (PreferenceCategory) findPreference(PREF_CATEGORY_GENERAL);
        if (categoryPrefs == null) {
            return;
        }
        if (!consentManager.applicable()) {
            categoryPrefs.removePreference(privacySettingsPrefs);
            managePrivacyLink();
        } else {
            categoryPrefs.removePreference(privacyPrefs);
            managePrivacySettings();
        }
    }

    private void resolveNielsenOptOut() {
        final Preference nielsenOptPrefs = findPreference("nielsen_opt_out");
        final PreferenceCategory categoryPrefs = (PreferenceCategory) findPreference(PREF_CATEGORY_GENERAL);
        final DependencyResolver dependencyResolver = DependencyResolverImpl.getInstance();

        // The opt-out entry stays only when the feature flag is on and an AppSdk instance exists;
        // otherwise it is removed if it is present.
        if (settingsStore.getGlobalSettings().checkFeatureStatus("nielsenTracking") && dependencyResolver.getNielsenSdk() != null) {
            manageNielsenOptOutLink();
        } else if (nielsenOptPrefs != null) {
            categoryPrefs.removePreference(nielsenOptPrefs);
        }
    }

    private void manageFeedback() {
        final Preference favouritePrefs = findPreference("feedback");
        // The feedback entry opens as a fragment on tablets or as an activity on phones, like the
        // other navigation entries.
        favouritePrefs.setOnPreferenceClickListener(preference -> {
            if (mIsTablet) {
                mModuleCallback.moduleShowFragment(SettingsFeedbackFragment.newInstance(true), "SETTINGS_FEEDBACK");
            } else {
                final Intent intent = SettingsFeedbackActivity.createIntent(getActivity());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            return true;
        });
    }

    private void manageSubscription() {
        final Preference manageSubscriptionPref = findPreference(PREF_SETTINGS_MANAGE_SUBSCRIPTION);
        final Preference linkPref = findPreference(PREF_SETTINGS_LINK_SUBSCRIPTION);
        final PreferenceCategory accountCategory = (PreferenceCategory) findPreference(PREF_CATEGORY_LOGIN_LOGOUT);
        final DependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();

        // Runs on create and on every resume. The manage entry stays, and opens the subscription
        // screen, only when premium is enabled; otherwise it is removed and later calls skip it.
        final boolean premiumEnabled = dependencyResolver.getMvtManager().isPremiumEnabled();
        if (manageSubscriptionPref != null) {
            if (premiumEnabled) {
                manageSubscriptionPref.setOnPreferenceClickListener(preference -> {
                    if (mIsTablet) {
                        mModuleCallback.moduleShowFragment(ManageSubscriptionFragment.newInstance(true), "ManageSubscriptionFragment");
                    } else {
                        final Intent intent = ManageSubscriptionActivity.createIntent(getActivity());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    return true;
                });
            } else if (accountCategory != null) {
                accountCategory.removePreference(manageSubscriptionPref);
            }
        }
        if (linkPref != null) {
            // The link entry stays only while the premium store reports an unlinked subscription.
            // The id is captured when the listener is bound, and the binding is refreshed on each
            // resume.
            final String unlinkedRecId = dependencyResolver.getPremiumStore().getUnlinkedSubscription();
            if (unlinkedRecId != null) {
                linkPref.setOnPreferenceClickListener(preference -> {
                    // Opens receipt sync for that subscription id. Unlike the other entries, the
                    // phone path sets no custom transition.
                    final Intent intent = ReceiptSyncActivity.Companion.createIntent(getActivity(), unlinkedRecId, true, false, false, "asr");
                    getActivity().startActivity(intent);
                    return true;
                });

            } else if (accountCategory != null) {
                accountCategory.removePreference(linkPref);
            }
        }
    }

    private void manageSubscriptionHelp() {
        final Preference subscriptionHelpPrefs = findPreference(PREF_SUBSCRIPTION_HELP);
        final PreferenceCategory generalCategory = (PreferenceCategory) findPreference(PREF_CATEGORY_GENERAL);
        if (subscriptionHelpPrefs == null) {
            return;
        }

        // Subscription help stays only when premium is enabled. A click fires a tracking event and
        // then opens the subscription FAQ in a custom tab.
        final boolean premiumEnabled = DependencyResolverImpl.getInstance().getMvtManager().isPremiumEnabled();

        if (premiumEnabled) {
            subscriptionHelpPrefs.setOnPreferenceClickListener(preference -> {
                TrackEvent.create("mailplusSubscriptionFaqsClick").build().fire(getContext());
                final int faqSubsUrlRes = R.string.url_faq_subs;
                CustomTabActivityHelper.launchCustomTabWithUrl(getActivity(), getActivity().getString(faqSubsUrlRes));
                return true;
            });
        } else if (generalCategory != null) {
            generalCategory.removePreference(subscriptionHelpPrefs);
        }
    }

    private void manageHelp() {
        final Preference helpPrefs = findPreference("help");
        if (helpPrefs == null) {
            return;
        }
        // Help always opens as an activity, on tablets as well.
        helpPrefs.setOnPreferenceClickListener(p -> {
                    final Intent intent = FaqActivity.createIntent(getActivity());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }
        );
    }

    private void manageImageSync() {
        final Preference preDownloadImage = findPreference(PREF_SETTINGS_PRE_DOWNLOAD_IMAGES);
        if (preDownloadImage == null) {
            return;
        }
        // Opens the image-sync options. When the user returns, updatePreDownloadImageLabels in
        // onResume refreshes this entry's summary.
        preDownloadImage.setOnPreferenceClickListener(
                p -> {
                    if (mIsTablet) {
                        mModuleCallback.moduleShowFragment(ImageSyncPreferenceFragment.newInstance(true), "ImageSyncPreferenceFragment");
                    } else {
                        final Intent profileIntent = ImageSyncPreferenceActivity.createIntent(getActivity());
                        getActivity().startActivity(profileIntent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    return true;
                }
        );
    }

    private void manageProfile() {
        final Preference profile = findPreference(PREF_SETTINGS_LOGGED_INFO);
        if (profile == null) {
            return;
        }
        profile.setOnPreferenceClickListener(p -> {
                    // The profile is read at click time, so the profile screen gets the current
                    // data. Tablets show it through the host, and phones route through
                    // ScreenRouterImpl.
                    final UserProfile userProfile = DependencyResolverImpl.getInstance().getProfileStore().getUserProfile();

                    if (mIsTablet) {
                        mModuleCallback.moduleShowFragment(ProfileFragment.newInstance(null, userProfile), "PROFILE");
                    } else {
                        ScreenRouterImpl.newInstance(getActivity()).showProfile(null, userProfile);
                    }

                    return true;
                }
        );
    }

    private void manageAutoPlayVideos() {
        final MolSwitchPreference autoPlayVideosPref = (MolSwitchPreference) findPreference(PREF_SETTINGS_AUTO_PLAY_VIDEOS);
        if (autoPlayVideosPref == null) {
            return;
        }
        // Sets the switch from the store; each change is stored and saved at once.
        autoPlayVideosPref.setChecked(settingsStore.isAutoPlayVideosEnabled());

        autoPlayVideosPref.setOnPreferenceChangeListener((preference, newValue) -> {
            final boolean isAutoPlayEnabled = (Boolean) newValue;
            settingsStore.setUserSetting("com.lanrezo.online.accounts.key.AUTO_PLAY_VIDEOS", isAutoPlayEnabled);
            settingsStore.save();
            return true;
        });
    }

    private void manageVerticalGallery() {
        final MolSwitchPreference verticalGalleryPref = (MolSwitchPreference) findPreference(PREF_SETTINGS_VERTICAL_GALLERY);
        if (verticalGalleryPref == null) {
            return;
        }
        // Same pattern as auto-play: the stored flag is shown, and each change is written and
        // saved immediately.
        verticalGalleryPref.setChecked(settingsStore.isVerticalGalleryEnabled());

        verticalGalleryPref.setOnPreferenceChangeListener((preference, newValue) -> {
            final boolean isVerticalGalleryEnabled = (Boolean) newValue;
            settingsStore.setUserSetting("com.lanrezo.online.accounts.key.VERTICAL_GALLERY", isVerticalGalleryEnabled);
            settingsStore.save();
            return true;
        });
    }

    private void manageHomeClassic() {
        final ListPreference homeClassicPrefs = (ListPreference) findPreference(PREF_SETTINGS_HOME_CLASSIC);
        if (homeClassicPrefs == null) {
            return;
        }

        // Decided by the R.bool.isTablet resource, not the fragment's tablet argument. On
        // non-tablet configurations the entry is removed from the preferences category and nothing
        // is bound.
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (!isTablet) {
            final PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(PREF_CATEGORY);
            preferenceCategory.removePreference(homeClassicPrefs);
            return;
        }

        // setValue uses the stored layout's pref form; fromPref maps a chosen value back so the
        // summary can be updated.
        homeClassicPrefs.setValue(settingsStore.getChannelLayout().asPref());
        homeClassicPrefs.setOnPreferenceChangeListener((preference, newValue) -> {
            final String homeChannelMode = (String) newValue;
            settingsStore.setUserSetting("com.lanrezo.online.accounts.key.SINGLE_CHANNEL", homeChannelMode);
            settingsStore.save();
            final Profile.DisplayOptions.ChannelLayout channelView = Profile.DisplayOptions.ChannelLayout.fromPref(homeChannelMode);
            updateChannelLayoutSummary(channelView, homeClassicPrefs);
            return true;
        });

        final Profile.DisplayOptions.ChannelLayout singleChannelPref = settingsStore.getChannelLayout();

        updateChannelLayoutSummary(singleChannelPref, homeClassicPrefs);
    }

    private void updateChannelLayoutSummary(final Profile.DisplayOptions.ChannelLayout value,
                                            final ListPreference channelViewPrefs) {
        // For a value outside these two, the summary is left unchanged.
        switch (value) {
            // Only DYNAMIC and COMPACT set a summary text.
            case DYNAMIC:
                channelViewPrefs.setSummary(R.string.settings_layout_dynamic);
                break;
            case COMPACT:
                channelViewPrefs.setSummary(R.string.settings_layout_compact);
                break;
        }
    }

    private void manageVersionNumber() {
        final Activity activity = getActivity();
        final String mobileVersion = DependencyResolverImpl.getInstance().getBugReportAppVersion();

        final Preference versionNumberPrefs = findPreference(PREF_VERSION);
        final String buildIDMoL = "8ebba4605";

        // The summary shows the reported app version, then a fixed build identifier on a second
        // line.
        versionNumberPrefs.setSummary(mobileVersion + "\n" + buildIDMoL);

        versionNumberPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // Once developer mode is stored as on, clicks return false and further taps are
                // not counted.
                if (settingsStore.getUserDataSetting(Boolean.class,
                        "developer_mode", false)) {
                    //Developer mode already Activated
                } else {
                    mTaps++;
                    // Taps 1 and 2 are silent. Taps 3 to 6 show how many remain (4, 3, 2, 1). Tap
                    // 7 shows a toast, stores the flag and reruns manageDeveloperMode so the
                    // developer entry appears.
                    if (mTaps >= START_COUNT_DEV_MODE) {
                        if (mTaps == ENABLE_DEV_MODE) {
                            showToast(Toast.makeText(activity, R.string.developer_mode_toast, Toast.LENGTH_SHORT));
                            // setUserSetting returns the store, so save is chained onto it.
                            settingsStore.setUserSetting("developer_mode", true).save();
                            manageDeveloperMode();
                        } else {
                            Resources resources = getResources();
                            showToast(Toast.makeText(activity, resources.getString(R.string.almost_developer_mode_toast, ENABLE_DEV_MODE - mTaps), Toast.LENGTH_SHORT));
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void manageDeveloperMode() {
        // Called on every resume and when the seventh version tap turns the flag on.
        boolean isDevMode = settingsStore.getUserDataSetting(Boolean.class,
                "developer_mode", false);
        final PreferenceCategory generalCategory = (PreferenceCategory) findPreference(PREF_CATEGORY_GENERAL);
        // Enable Developer mode

        if (mDevModePref == null) {
            mDevModePref = findPreference(PREF_DEVELOPER_MODE);
        }
        // When the flag is on, the cached entry is put in the general category, and its click
        // opens the developer screen as a fragment on tablets or an activity on phones.
        if (isDevMode) {
            generalCategory.addPreference(mDevModePref);
            mDevModePref.setOnPreferenceClickListener(preference -> {
                if (mIsTablet) {
                    mModuleCallback.moduleShowFragment(DeveloperModeFragment.newInstance(true), "DeveloperModeFragment");
                } else {
                    final Activity activity = getActivity();
                    activity.startActivity(DeveloperActivity.createIntent(activity));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                return true;
            });
        } else {
            // The tap count is reset whenever developer mode is off, so each resume starts the
            // countdown from zero.
            mTaps = 0;
            // Disable Developer mode
            generalCategory.removePreference(mDevModePref);
        }
    }

    private void manageAlerts() {
        final Preference alerts = findPreference(PREF_SETTINGS_ALERTS);
        // A global flag decides the alerts entry: when enabled it opens the alerts screen, and
        // when disabled it is removed from the preferences category if both are present.
        if (DependencyResolverImpl.getInstance().getGlobalSettings().getAlertsEnabled()) {
            alerts.setOnPreferenceClickListener(preference -> {
                if (mIsTablet) {
                    mModuleCallback.moduleShowFragment(AlertsFragment.newInstance(true, false), "AlertsFragment");
                } else {
                    final Intent intent = AlertsActivity.createIntent(getActivity());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                return true;
            });
        } else {
            final PreferenceCategory preferencesCategory = (PreferenceCategory) findPreference(PREF_CATEGORY);
            if (preferencesCategory != null && alerts != null) {
                preferencesCategory.removePreference(alerts);
            }
        }
    }

    private void manageShortcuts() {
        final Preference shortcuts = findPreference(PREF_SETTINGS_SHORTCUTS);
        // App shortcuts need API level 25 (N_MR1). Below that level, or when the entry is missing,
        // the removal branch runs instead of binding a listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && shortcuts != null) {
            shortcuts.setOnPreferenceClickListener(preference -> {
                if (mIsTablet) {
                    mModuleCallback.moduleShowFragment(ShortcutFragment.newInstance(true), "FRAGMENT_SHORTCUTS");
                } else {
                    final Intent intent = ShortcutActivity.createIntent(getActivity());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                return true;
            });
        } else {
            final PreferenceCategory preferencesCategory = (PreferenceCategory) findPreference(PREF_CATEGORY);
            if (preferencesCategory != null && shortcuts != null) {
                preferencesCategory.removePreference(shortcuts);
            }
        }
    }

    void showToast(Toast toast) {
        // Cancelling the previous toast first means rapid version taps replace the countdown
        // message instead of queuing one toast per tap.
        if (mLastToast != null) {
            mLastToast.cancel();
        }
        mLastToast = toast;
        mLastToast.show();
    }

    /**
     * Holds the animator resource ids for a fragment transition. It is Serializable so newInstance
     * can store it in the arguments bundle, and onCreateAnimator consults only the pop-exit id.
     */
    public static class AnimationResource implements Serializable {
        private final int mEnter;
        private final int mExit;
        private final int mPopEnter;
        private final int mPopExit;

        public AnimationResource(final int enter, final int exit, final int popEnter,
                                 final int popExit) {
            mEnter = enter;
            mExit = exit;
            mPopEnter = popEnter;
            mPopExit = popExit;
        }

        public int getEnter() {
            return mEnter;
        }

        public int getExit() {
            return mExit;
        }

        public int getPopExit() {
            return mPopExit;
        }

        @Override
        public String toString() {
            // Lists all four resource ids, which makes the value readable in logs.
            return "AnimationResource{" +
                    "mEnter=" + mEnter +
                    ", mExit=" + mExit +
                    ", mPopEnter=" + mPopEnter +
                    ", mPopExit=" + mPopExit +
                    '}';
        }
    }
}
