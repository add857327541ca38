/*
 * Builds the settings screen from the settings XML resource and keeps each preference in step with
 * values held in the AccountManager2 session. Listeners registered in onCreate write user changes
 * back to the session and save it. onResume re-reads the session, rebuilds the login, logout and
 * account entries, and recomputes the summaries. A HandlerThread started in onCreate receives
 * system AccountManager add-account callbacks, which report completion through MessageHandler, and
 * its looper is quit in onDestroy. A country change also triggers a content refresh, resets the
 * last viewed channel and refreshes the dependent summaries and titles.
 */
package com.lanrezo.online.android.app.activity;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.SwitchPreference;
import android.util.Log;

import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.accounts.NavigationStyle;
import com.lanrezo.online.accounts.command.TokenBundleBuilder;
import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.activity.compat.CompatPreferenceActivity;
import com.lanrezo.online.android.app.config.ChannelResolver;
import com.lanrezo.online.android.app.config.FontSize;
import com.lanrezo.online.android.app.content.sync.ContentRefresher;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ui.SyncImagesPreference;
import com.lanrezo.online.android.app.summary.PreferenceSummaries;
import com.lanrezo.online.tracking.TrackingService;
import uk.co.almelia.android.command.CommandCallback;
import uk.co.almelia.android.command.CommandRunner;
import uk.co.almelia.android.library.util.assets.UrlConfig;
import uk.co.almelia.android.library.util.device.VersionUtils;
import uk.co.almelia.crash.CrashReporter;

import java.io.IOException;

public class SettingsActivity extends CompatPreferenceActivity {
    static final String logTag = LogTags.forClass(SettingsActivity.class);
    /**
     * Handler on the background HandlerThread's looper; it is passed to addAccount, so the
     * add-account callback runs on that thread rather than the UI thread.
     */
    Handler handler;
    /**
     * Receives message 1 from the add-account callback once the account has been created.
     */
    MessageHandler messageHandler;
    /**
     * Session store for every account-backed setting; it is reassigned from
     * AccountManager2.getInstance in refreshAccountPreferences and in the connection-options
     * listener.
     */
    AccountManager2 accountSession;

    /**
     * Rejects every fragment name, so fragment extras in an incoming intent cannot load arbitrary
     * fragments; the screen is built from addPreferencesFromResource instead.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences must be inflated before any findPreference call below, and
        // accountSession must be set before updateAutoSyncPreference, which reads it.
        addPreferencesFromResource(R.xml.settings);
        accountSession = AccountManager2.getInstance(getApplicationContext());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);


        HandlerThread handlerThread = new HandlerThread("SettingsActivityHandlerThead");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        messageHandler = new MessageHandler(this);

        // Sets the switch to the stored value before the listener is attached, so the listener
        // only sees user changes.
        updateAutoSyncPreference();
        findPreference("settings_auto_sync").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A missing stored value reads as null and so counts as off.
                String value = accountSession.getValue(getApplicationContext(), "com.lanrezo.online.accounts.key.AUTO_SYNC");
                boolean isSyncActivated = Boolean.TRUE.toString().equals(value);
                final Boolean newB = (Boolean) newValue;
                // The data-usage warning appears only when switching on from an off state: stored
                // "false" with newValue true shows the dialog, while stored "true" with newValue
                // true, or any switch-off, does not.
                if (newB && isSyncActivated != newB.booleanValue()) {
                    final String messageString;
                    // Accounts whose stored country is "GB" get the UK wording of the warning;
                    // every other country, including none, gets the default text.
                    if ("GB".equals(accountSession.getValue(getApplicationContext(), "com.lanrezo.online.accountskey.COUNTRY_KEY"))) {
                        messageString = getResources().getString(R.string.settings_auto_sync_warning_uk);
                    } else {
                        messageString = getResources().getString(R.string.settings_auto_sync_warning);
                    }
                    // The OK button has an empty handler and only dismisses the dialog; the dialog
                    // does not block the change.
                    new AlertDialog.Builder(SettingsActivity.this).setTitle(R.string.datausage_edge_3g_alert_title).setMessage(messageString).setPositiveButton(R.string.message_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                }
                // The new value is stored and saved whether or not the warning was shown, and
                // returning true lets the switch take the new state.
                accountSession.setValue(getApplicationContext(), "com.lanrezo.online.accounts.key.AUTO_SYNC", newB.toString());
                accountSession.save(getApplicationContext());
                return true;
            }
        });

        updateArticleLimitPreference();
        findPreference("settings_article_limit_pref_section").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = accountSession.getValue(getApplicationContext(), "com.lanrezo.online.accounts.key.MORE_ARTICLE_CONF");
                boolean isArticleLimitPref = Boolean.TRUE.toString().equals(value);
                final Boolean newB = (Boolean) newValue;
                // Writes and saves only when the new value differs from the stored one, so
                // re-selecting the same state costs no save.
                if (isArticleLimitPref != newB.booleanValue()) {
                    accountSession.setValue(getApplicationContext(), "com.lanrezo.online.accounts.key.MORE_ARTICLE_CONF", newB.toString());
                    accountSession.save(getApplicationContext());
                }
                return true;
            }
        });

        final SyncImagesPreference syncImagesPreference = (SyncImagesPreference) findPreference("connection_options");
        syncImagesPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning false tells the preference framework not to persist newValue or change
                // the preference's own state; only the summary is recomputed from a freshly
                // fetched session.
                accountSession = AccountManager2.getInstance(getApplicationContext());
                String connectionOption = PreferenceSummaries.getConnectionOptionsSummary(SettingsActivity.this, accountSession);
                syncImagesPreference.setSummary(connectionOption);
                return false;
            }
        });

        findPreference("settings_country").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String country = (String) newValue;
                // The country is set before the refresh and the later lookups, so they all see the
                // new value; it is not saved until the save after the channel update.
                accountSession.setValue(SettingsActivity.this, "com.lanrezo.online.accountskey.COUNTRY_KEY", country);
                try {
                    // Refresh failures are reported and swallowed so the title, channel and
                    // summary updates below still run.
                    ContentRefresher.refresh(SettingsActivity.this, false);
                } catch (Exception e) {
                    CrashReporter.getInstance().report(e);
                    e.printStackTrace();
                }
                updateCountryPreference();
                updateFavoriteSectionsTitle();
                // update the last viewed channel to match the new country
                String channel = ChannelResolver.getDefaultChannel(SettingsActivity.this);
                accountSession.setValue(SettingsActivity.this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", channel);
                accountSession.save(getApplicationContext());

                // AppSettings may fail to load; then the favourite-sections summary is left
                // unchanged.
                final AppSettings appSettings = AppSettings.load(SettingsActivity.this);
                if (appSettings != null) {
                    String favoriteSections = PreferenceSummaries.getFavoriteSectionsSummary(SettingsActivity.this, appSettings);
                    findPreference("settings_pick_favorite_sections").setSummary(favoriteSections);
                }

                String connections = PreferenceSummaries.getConnectionOptionsSummary(SettingsActivity.this, accountSession);
                findPreference("connection_options").setSummary(connections);
                return true;
            }
        });

        final ListPreference fontSizePref = (ListPreference) findPreference("font_size");

        // Selects the list entry at the FontSize ordinal; like updateFontSizePreference, this
        // assumes list positions line up with the FontSize enum order.
        fontSizePref.setValueIndex(FontSize.fromSettings(this).ordinal());

        fontSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A null newValue is ignored but still accepted by returning true.
                if (newValue != null) {
                    String value = (String) newValue;
                    // The stored value is the list's entry value string, which
                    // updateFontSizePreference expects to be the index as text.
                    accountSession.setValue(SettingsActivity.this, "com.lanrezo.online.accounts.key.FONT_SIZE", value);
                    accountSession.save(getApplicationContext());
                    updateFontSizePreference();
                }
                return true;
            }
        });

        updateFavoriteSectionsTitle();

        findPreference("about").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // If the link cannot be read, url stays null and the web page activity is still
                // started with a null extra.
                String url = null;
                try {
                    url = UrlConfig.readLink(getApplicationContext(), "urls/about.link");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getApplicationContext(), WebPageContentActivity.class);
                intent.putExtra("com.lanrezo.online.extra.URL_TO_SHOW_EXTRA", url);
                startActivity(intent);
                return true;
            }
        });

        findPreference("terms").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Same flow as the about entry, reading the terms link asset instead.
                String url = null;
                try {
                    url = UrlConfig.readLink(getApplicationContext(), "urls/terms.link");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getApplicationContext(), WebPageContentActivity.class);
                intent.putExtra("com.lanrezo.online.extra.URL_TO_SHOW_EXTRA", url);
                startActivity(intent);
                return true;
            }
        });

        findPreference("privacy").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Same flow as the about entry, reading the privacy link asset instead.
                String url = null;
                try {
                    url = UrlConfig.readLink(getApplicationContext(), "urls/privacy.link");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getApplicationContext(), WebPageContentActivity.class);
                intent.putExtra("com.lanrezo.online.extra.URL_TO_SHOW_EXTRA", url);
                startActivity(intent);
                return true;
            }
        });
    }

    private void trackSettingsShown() {
        // Fires a tracking event each time the screen is resumed, not just when it is first
        // created.
        TrackingService.EventBuilder.newInstance(this, 1)
                .withEvent(1, "onSettingsShown")
                .fire();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackSettingsShown();
        // Rebuilding on each resume picks up login state and settings changed in other screens or
        // by the add-account flow.
        refreshAccountPreferences();
    }

    @Override
    protected void onDestroy() {
        // Quits the background looper so the HandlerThread started in onCreate ends with the
        // activity.
        handler.getLooper().quit();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void refreshAccountPreferences() {
        // Both values are loaded fresh on each refresh; appSettings may be null and is checked
        // before use below.
        AppSettings appSettings = AppSettings.load(this);
        accountSession = AccountManager2.getInstance(this);

        updateAutoSyncPreference();

        updateArticleLimitPreference();

        updateNavigationStylePreference();

        // Removes whichever dynamic entries are present before adding new ones, so repeated
        // resumes never show duplicates: if "login" exists it goes, otherwise "logout" and
        // "my_account" are removed together, guarded only by the presence of "logout".
        PreferenceCategory category = (PreferenceCategory) findPreference("login_logout_category");

        Preference loginPreference = findPreference("login");

        if (loginPreference != null) {
            category.removePreference(loginPreference);
        } else {
            Preference logoutPreference = findPreference("logout");
            Preference accountPreference = findPreference("my_account");
            if (logoutPreference != null) {
                category.removePreference(logoutPreference);
                category.removePreference(accountPreference);
            }
        }

        // Logged-in users get logout (order 0) above my account (order 1); otherwise a single
        // login entry takes order 0.
        if (accountSession.isLoggedIn()) {
            // Logout preference
            Preference logoutPreferences = new Preference(this);
            // Non-persistent, so clicking or adding this entry writes nothing to shared
            // preferences.
            logoutPreferences.setPersistent(false);
            logoutPreferences.setKey("logout");
            logoutPreferences.setTitle(R.string.settings_logout);
            logoutPreferences.setOrder(0);
            logoutPreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Log.d(logTag, "We want to logout from ");
                    // The stored user token is wrapped into a bundle and passed to the
                    // "logoutCommand" command.
                    Bundle tokenData = TokenBundleBuilder.forToken(accountSession.getValue(getApplicationContext(), "com.lanrezo.online.accounts.key.USER_TOKEN")).build();
                    CommandRunner.run(getApplicationContext(), "logoutCommand", tokenData, new CommandCallback() {

                        @Override
                        public void onProgress(long orderProgress) {
                        }

                        @Override
                        public void onFinished(long orderProgress, Bundle operationBundle) {
                            // Only when the command reports finished is the local account removed
                            // and the session saved.
                            accountSession.removeAccount(SettingsActivity.this);
                            accountSession.save(getApplicationContext());
                            // Starts this screen again with FLAG_ACTIVITY_CLEAR_TOP, clearing
                            // activities above it so the settings are shown afresh in the
                            // logged-out state.
                            Intent intent = new Intent(SettingsActivity.this, SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    return true;
                }
            });
            category.addPreference(logoutPreferences);

            // My account preference
            Preference myAccountPreferences = new Preference(this);
            myAccountPreferences.setPersistent(false);
            myAccountPreferences.setTitle(R.string.settings_my_account);
            myAccountPreferences.setKey("my_account");
            myAccountPreferences.setOrder(1);

            // The account name is formatted into the my-account summary string.
            String accountName = accountSession.getAccount().name;

            myAccountPreferences.setSummary(getResources().getString(R.string.settings_myaccount_summary, accountName));
            category.addPreference(myAccountPreferences);
        } else {
            Preference loginPreferences = new Preference(this);
            loginPreferences.setPersistent(false);
            loginPreferences.setTitle(R.string.settings_login);
            loginPreferences.setKey("login");
            loginPreferences.setOrder(0);

            loginPreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Log.d(logTag, "We requested to login!");
                    final AccountManager accountManager = AccountManager.get(getApplicationContext());
                    final String dmAcountType = "com.lanrezo.online.accounts.account.lanrezo";
                    // Asks the system account service to add an account of this type with this
                    // token type; passing the activity lets the authenticator show its login UI
                    // from here.
                    accountManager.addAccount(dmAcountType,
                            "com.lanrezo.online.accounts.token.lanrezo", null, null,
                            SettingsActivity.this, new AccountManagerCallback<Bundle>() {
                                @Override
                                public void run(AccountManagerFuture<Bundle> future) {
                                    try {
                                        // getResult blocks until the flow ends and throws on
                                        // cancel or failure; it runs on the background handler
                                        // thread, so the UI is not blocked.
                                        Bundle bundle = future.getResult();
                                        // tell the activity that the login completed
                                        messageHandler.sendEmptyMessage(1);
                                        Log.d(logTag, "Creationg bundle " + bundle);
                                    } catch (OperationCanceledException e) {
                                        // Cancelling the login leaves the screen unchanged; the
                                        // next resume still rebuilds the entries.
                                        Log.w(logTag, "Create Account operation cancelled! Do nothing!");
                                    } catch (AuthenticatorException e) {
                                        Log.w(logTag, "Authentication create account error!");
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        Log.w(logTag, "IO create account error!");
                                        e.printStackTrace();
                                    }
                                }
                            }, handler);
                    return true;
                }
            });
            category.addPreference(loginPreferences);
        }

        // The version summary comes from a string resource, not from package metadata.
        String version = getResources().getString(R.string.app_version_number);
        findPreference("version").setSummary(version);

        if (appSettings != null) {
            String favouriteSections = PreferenceSummaries.getFavoriteSectionsSummary(this, appSettings);
            findPreference("settings_pick_favorite_sections").setSummary(favouriteSections);
        }
        String connections = PreferenceSummaries.getConnectionOptionsSummary(this, accountSession);
        findPreference("connection_options").setSummary(connections);
        updateCountryPreference();
        updateFontSizePreference();
    }

    /**
     * The summary comes from PreferenceSummaries and the selected value from the stored country; a
     * missing country passes null to setValue.
     */
    final void updateCountryPreference() {
        ListPreference listPreference = (ListPreference) findPreference("settings_country");
        listPreference.setSummary(PreferenceSummaries.getCountrySummary(this, accountSession));
        String country = accountSession.getValue(this, "com.lanrezo.online.accountskey.COUNTRY_KEY");
        listPreference.setValue(country);
    }

    final void updateFontSizePreference() {
        ListPreference fontSizePref = (ListPreference) findPreference("font_size");
        // Example: with FontSize ordinal 2 the summary is entries[2] and the value becomes "2";
        // this needs at least as many array entries as enum constants.
        String[] entries = getResources().getStringArray(R.array.font_size_options);
        int index = FontSize.fromSettings(this).ordinal();
        String summary = entries[index];
        fontSizePref.setSummary(summary);
        fontSizePref.setValue(String.valueOf(index));
    }

    /**
     * Stored country "US" gets the US title; any other value, including none, gets the UK variant.
     */
    final void updateFavoriteSectionsTitle() {
        Preference pref = findPreference("settings_pick_favorite_sections");
        String country = AccountManager2.getInstance(this).getValue(this, "com.lanrezo.online.accountskey.COUNTRY_KEY");

        if ("US".equals(country)) {
            pref.setTitle(R.string.settings_pick_favorite_sections);
        } else {
            pref.setTitle(R.string.settings_pick_favorite_sections_uk);
        }
    }

    /**
     * On API 14 (Ice Cream Sandwich) or later the cast assumes the inflated item is a
     * SwitchPreference, below that a CheckBoxPreference; a mismatch throws ClassCastException.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateAutoSyncPreference() {
        String value = accountSession.getValue(getApplicationContext(), "com.lanrezo.online.accounts.key.AUTO_SYNC");
        boolean isEnabledSDK = VersionUtils.isAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        boolean autoSyncPreferences = Boolean.TRUE.toString().equals(value);

        if (isEnabledSDK) {
            Preference item = findPreference("settings_auto_sync");
            SwitchPreference switchPref = (SwitchPreference) item;
            switchPref.setChecked(autoSyncPreferences);
        } else {
            Preference item = findPreference("settings_auto_sync");
            CheckBoxPreference switchPref = (CheckBoxPreference) item;
            switchPref.setChecked(autoSyncPreferences);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateArticleLimitPreference() {
        String value = accountSession.getValue(getApplicationContext(), "com.lanrezo.online.accounts.key.MORE_ARTICLE_CONF");
        boolean isEnabledSDK = VersionUtils.isAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        // Despite its name, autoSyncPreferences here holds the stored MORE_ARTICLE_CONF flag, with
        // a missing value read as false.
        boolean autoSyncPreferences = Boolean.TRUE.toString().equals(value);

        if (isEnabledSDK) {
            Preference item = findPreference("settings_article_limit_pref_section");
            SwitchPreference switchPref = (SwitchPreference) item;
            switchPref.setChecked(autoSyncPreferences);
        } else {
            Preference item = findPreference("settings_article_limit_pref_section");
            CheckBoxPreference switchPref = (CheckBoxPreference) item;
            switchPref.setChecked(autoSyncPreferences);
        }
    }

    /**
     * Shows the stored navigation style as the item's summary, defaulting to CLASSIC when nothing
     * is stored.
     */
    private void updateNavigationStylePreference() {
        String navigationStylePreference = accountSession.getValue(getApplicationContext(), "com.lanrezo.online.accounts.key.NAVIGATION_STYLE");
        Preference navigationStyleItem = findPreference("settings_navigation_style");
        NavigationStyle navigationStyle = NavigationStyle.CLASSIC;
        if (navigationStylePreference != null) {
            // valueOf throws IllegalArgumentException if the stored text names no NavigationStyle
            // constant.
            navigationStyle = NavigationStyle.valueOf(navigationStylePreference);
        }
        switch (navigationStyle) {
            case CLASSIC:
                navigationStyleItem.setSummary(R.string.navigation_classic);
                break;
            case ANDROID:
                navigationStyleItem.setSummary(R.string.navigation_android);
                break;
            // Any other constant leaves the summary as it was.
            default:
                break;
        }
    }
}
