/*
 * Builds the user-profile part of a tracking payload: createNew reads the settings store, remote
 * config and device resources, and writes each setting into the given ProviderData under the key
 * constants below. Flags become fixed words such as enabled/disabled, and two composite values,
 * SYNC_OPTIONS and USER_PREFS, join several settings with '^'. The private helpers read mContext,
 * mSettingsStore and mIsUserLoggedIn, which createNew assigns before anything else, so the helpers
 * only work after that assignment. The finished ProviderData is also copied as text into
 * Crashlytics under the key "profile".
 */
package com.lanrezo.online.tracking.provider;

import android.content.Context;
import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;
import co.uk.almelia.android.framework.tracking.renderer.CsvRenderer;

import com.crashlytics.android.Crashlytics;
import com.lanrezo.online.R;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.displayoptions.state.DisplayOptionsState;
import com.lanrezo.online.model.SortTypes.ArticleSource.ChannelTheme;
import com.lanrezo.online.utils.display.DisplayUtils;
import com.lanrezo.online.stores.prefs.ChannelStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;
import java.util.Locale;

public class ProfileTrackingProvider extends DynamicTrackingProvider {

    public static final String USER_PREFS = "user_prefs";
    public static final String PRELOAD_IMAGES = "pre_download_images";
    public static final String LOGIN_STATE = "login_state";
    public static final String COUNTRY = "country";
    public static final String AUTO_SYNC_SETTING = "auto_sync_status";
    public static final String SYNC_WIFI = "sync_wifi";
    public static final String SYNC_3G = "sync_3g";
    public static final String PREF_CHANNELS = "pref_channels";
    public static final String FAV_CHANNELS = "fav_channels";
    public static final String USER_ID = "user_id";
    public static final String FONT_SIZE = "font_size";

    public static final String SYNC_OPTIONS = "sync_options";
    public static final String IMAGES_IN_ARTICLE = "images_in_article";
    public static final String NAVIGATION_STYLE = "navigation_style";
    public static final String LOAD_MORE_IMAGES = "load_more_images";
    public static final String CHANNEL_VIEW = "channel_view";

    private static final String ALWAYS = "always";
    private static final String NEVER = "never";
    private static final String WIFI_ONLY = "wifi_only";

    private static final String DEFAULT = "default";
    private static final String TOP_STORIES = "top_stories";
    private static final String MOST_RECENT = "most_recent";
    private static final String MODIFIED = "modified";

    private static final String ENABLED = "enabled";
    private static final String DISABLED = "disabled";

    private static final String BRIGHTNESS_AUTO = "brigtness_auto";
    private static final String BRIGHTNESS_MANUAL = "brigtness_manual";

    private static final String TABLET_SINGLE_CHANNEL = "tablet_single_channel";
    private static final String TABLET_MULTI_CHANNEL = "tablet_multi_channel";
    private static final String TABLET_EDITORIAL = "tablet_editorial";

    private static final String TEST_GROUP_ID = "test_group_id";
    private static final String TEST_DELIMITER = "|";
    /**
     * Separates fields inside SYNC_OPTIONS and USER_PREFS, so a field value containing '^' would
     * shift the positions of the fields after it.
     */
    private static final String DELIMITER = "^";

    /**
     * Set in createNew and read by isTablet, getFontSize and getUserId for resources and the
     * device id.
     */
    private Context mContext;

    protected ChannelStore mSettingsStore;
    /**
     * Read once per createNew call and reused by both LOGIN_STATE and getUserId, so both report
     * the same state.
     */
    private boolean mIsUserLoggedIn;

    @Override
    public void createNew(Context context, ProviderData providerData) {
        final AppDependencies dependencies = AppDependencies.getInstance();

        mSettingsStore = dependencies.getSettingsStore();
        // These assignments must come before isTablet, getUserId and getFontSize run below, since
        // those helpers dereference the fields.
        mIsUserLoggedIn = mSettingsStore.isUserLoggedIn();
        mContext = context;

        DisplayOptionsState displayOptionsState = mSettingsStore.getDisplayOptionsState();
        boolean isSyncOnWifi = mSettingsStore.isSyncOnWifi();
        boolean isSyncOn3G = mSettingsStore.isSyncOn3G();

        String navigation_style;

        // Tablets map the tablet navigation style to fixed words; any value other than
        // SINGLE_CHANNEL or MULTI_CHANNEL is reported as tablet_editorial.
        if (isTablet()) {
            switch (mSettingsStore.getTabletNavigationStyle()) {
                case SINGLE_CHANNEL:
                    navigation_style = TABLET_SINGLE_CHANNEL;
                    break;
                case MULTI_CHANNEL:
                    navigation_style = TABLET_MULTI_CHANNEL;
                    break;
                default:
                    navigation_style = TABLET_EDITORIAL;
                    break;
            }
        } else {
            // Phones report the style's string form lower-cased with a fixed UK locale, so the
            // word does not change with the device language; a null style becomes "null".
            navigation_style = String.valueOf(mSettingsStore.getNavigationStyle()).toLowerCase(Locale.UK);
        }

        // Stays empty when the preferred-channel list is null or empty, so PREF_CHANNELS is always
        // present.
        String prefChannels = "";
        final List<String> channelsList = mSettingsStore.getChannelPreferences().getPreferredChannels();
        if (channelsList != null && channelsList.size() > 0) {
            int length = channelsList.size();
            String[] myArrayChannels = channelsList.toArray(new String[length]);

            prefChannels = new CsvRenderer().render(myArrayChannels);
        }

        final String autoSyncStatus = mSettingsStore.isAutoSyncEnabled() ? ENABLED : DISABLED;
        final String articleImagesStatus = mSettingsStore.isArticleImagesEnabled() ? ENABLED : DISABLED;
        final String favChannels = mSettingsStore.isFavChannelsModified() ? MODIFIED : DEFAULT;
        // Only the EDITOR theme counts as top_stories; every other theme is most_recent.
        // getChannelTheme() must not return null, since equals is called on it.
        final String channelViewStyle = mSettingsStore.getChannelTheme().equals(ChannelTheme.EDITOR) ? TOP_STORIES : MOST_RECENT;

        providerData.with(PREF_CHANNELS, prefChannels);
        providerData.with(AUTO_SYNC_SETTING, autoSyncStatus);
        providerData.with(IMAGES_IN_ARTICLE, articleImagesStatus);
        providerData.with(FAV_CHANNELS, favChannels);
        providerData.with(COUNTRY, dependencies.getCountry());
        providerData.with(LOGIN_STATE, mIsUserLoggedIn);
        // Null when the user is logged out or the lookup throws.
        providerData.with(USER_ID, getUserId(mContext));
        providerData.with(NAVIGATION_STYLE, navigation_style);
        providerData.with(SYNC_WIFI, isSyncOnWifi);
        providerData.with(SYNC_3G, isSyncOn3G);
        providerData.with(PRELOAD_IMAGES, getPreFetchImageStatus());
        providerData.with(CHANNEL_VIEW, channelViewStyle);
        providerData.with(FONT_SIZE, getFontSize());
        // Example: auto sync on, Wi-Fi sync on and article images off give
        // "enabled^wifi_only^^disabled"; the two delimiters in a row leave an empty third field.
        providerData.with(SYNC_OPTIONS, autoSyncStatus + DELIMITER + getPreFetchImageStatus() + DELIMITER + DELIMITER + articleImagesStatus);

        String focusGroup;

        // Appended as the last USER_PREFS field.
        focusGroup = dependencies.getRemoteConfigProvider().getRemoteConfig().getString("focusGroup");

        // Nine fields in fixed order: favourites, channel view, navigation, font size, theme, text
        // and layout options, brightness mode, focus group; e.g.
        // "default^most_recent^tablet_editorial^..." on a tablet with unmodified favourites.
        providerData.with(USER_PREFS,
                favChannels + DELIMITER
                        + channelViewStyle + DELIMITER
                        + navigation_style + DELIMITER
                        + getFontSize() + DELIMITER
                        + displayOptionsState.getThemeOption() + DELIMITER
                        + displayOptionsState.getTextOption() + DELIMITER
                        + displayOptionsState.getLayoutOption() + DELIMITER
                        + (displayOptionsState.isAutoBrightness() ? BRIGHTNESS_AUTO : BRIGHTNESS_MANUAL)
                        + DELIMITER
                        + focusGroup
        );

        // Runs after every with() call so the Crashlytics "profile" string carries all the values
        // set above.
        Crashlytics.getInstance().core.setString("profile", providerData.toString());
    }

    private String buildTestConfigData() {
        FirebaseRemoteConfig configView = AppDependencies.getInstance().getRemoteConfigProvider().getRemoteConfig();
        return (configView.getBoolean("ads_art_swipe") ? "articleSwipeOn" : "articleSwipeOff") + TEST_DELIMITER
                + (configView.getBoolean("ads_art_scroll_swipe_req") ? "articleAdsScrollOn" : "articleAdsScrollOff") + TEST_DELIMITER
                + (configView.getBoolean("ads_gal_vertical") ? "imageSwipeVert" : "imageSwipeHoriz");
    }

    private boolean isTablet() {
        return mContext.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Wi-Fi is checked first, so with both Wi-Fi and 3G sync on the result is wifi_only; with
     * neither it is never.
     */
    private String getPreFetchImageStatus() {
        if (mSettingsStore.isSyncOnWifi()) {
            return WIFI_ONLY;
        }

        if (mSettingsStore.isSyncOn3G()) {
            return ALWAYS;
        }

        return NEVER;
    }

    /**
     * The stored font-size index selects an entry of the font_size_options resource array, so it
     * must be within that array's bounds or an ArrayIndexOutOfBoundsException is thrown; the entry
     * is lower-cased with the UK locale.
     */
    private String getFontSize() {
        AppDependencies dependencies = AppDependencies.getInstance();
        int position;

        ChannelStore sharedPreferences;

        sharedPreferences = dependencies.getSettingsStore();

        position = sharedPreferences.getDisplayOptionsState().getFontSizeIndex();

        return mContext.getResources().getStringArray(R.array.font_size_options)[position].toLowerCase(Locale.UK);
    }

    /**
     * Logged-out users get null; logged-in users get the session user id, or the device id when
     * that id is null or empty. Any exception along the way also yields null rather than failing
     * createNew.
     */
    private String getUserId(Context context) {
        try {
            if (!mIsUserLoggedIn) {
                return null;
            }
            final AppDependencies dependencies = AppDependencies.getInstance();
            String userId = dependencies.getUserSession().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                return userId;
            }
            // Fall back to an id derived from the device
            return DisplayUtils.getDeviceId(context);
        } catch (Exception e) {
            return null;
        }
    }

}
