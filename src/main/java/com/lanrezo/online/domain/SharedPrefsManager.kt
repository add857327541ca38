/*
 * Persists app state in one private SharedPreferences file and exposes it as typed properties and
 * get/set pairs: counters, wall-clock timestamps, flags, strings and string sets. Reads go
 * straight to the preferences, while most writes go through one Editor built with the instance and
 * are committed synchronously right after each put. Playback progress is stored under keys made of
 * a media prefix plus an id, and a companion string set lists the started ids; setMediaProgress
 * and the two remove methods keep both in step within a single commit. Instances come only from
 * the two newInstance factories.
 */
package com.lanrezo.online.domain

import android.content.Context
import android.content.SharedPreferences
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.home.viewmodels.HomeTabType

/**
 * The constructor is private, so the preferences file name is fixed by whichever factory is
 * called.
 */
class SharedPrefsManager private constructor(
    context: Context,
    name: String,
) {
    companion object {
        /**
         * DENIED, NEVER_ASK_AGAIN and UNSET are the Int states stored for the permission checks;
         * UNSET is 0, matching the default the location getter returns before any write.
         */
        const val DENIED = 1
        const val NEVER_ASK_AGAIN = -1
        const val UNSET = 0
        /**
         * Public prefixes; a progress key is the prefix followed directly by the id, e.g.
         * "video_progress_" plus "abc" gives "video_progress_abc".
         */
        const val VIDEO_PROGRESS = "video_progress_"
        const val PODCAST_PROGRESS = "podcast_progress_"
        private const val PROPERTY_LAST_APP_VERSION = "last_app_version"
        private const val PROPERTY_INSTALL_REFERRER = "install_referrer"
        private const val PROPERTY_LAST_SAVED_NOTIFICATION = "last_saved_notification"
        private const val PROPERTY_OGURY_ENABLED = "ogury_enabled"
        private const val PROPERTY_ONBOARDING_SHOWN = "onboarding_shown"
        private const val PROPERTY_NOTIFICATION_ONBOARDING_NEW_USER_FLAG =
            "notification_onboarding_new_user_flag"
        private const val PROPERTY_NOTIFICATION_ONBOARDING_SHOW_POPUP_FLAG =
            "notification_onboarding_show_popup_flag"
        private const val PROPERTY_NOTIFICATION_ONBOARDING_BREAKING_NEWS_SEGMENT_INITIALIZED =
            "notification_onboarding_breaking_news_segment_initialized"
        private const val PROPERTY_ONBOARDING_FONT_SCALE = "onboarding_font_scale"
        private const val PROPERTY_DIGITAL_TURBINE_ID = "dt_id"
        private const val PROPERTY_CHECK_LOCATION_PERM = "check_location_perm"
        private const val PROPERTY_CHECK_ACCOUNTS_PERM = "check_accounts_perm"
        private const val PROPERTY_NOTIFICATION_DENIES = "notification_denies"
        private const val PROPERTY_COMMENT_OVERLAY_STATUS = "comment_overlay_status"
        private const val PROPERTY_TEMPORARY_PREMIUM_ENTITLEMENT_START =
            "temporary_premium_entitlement_start"

        private const val PROPERTY_LAST_ENTITLEMENT_CHECK = "last_entitlement_check"
        private const val PROPERTY_CACHED_ENTITLEMENT = "cached_entitlement"
        private const val PROPERTY_CHANNEL_TOOLTIP_SHOWN = "channel_tooltip_shown"
        private const val PROPERTY_LATEST_TOOLTIP_SHOWN = "latest_tooltip_shown"
        private const val PROPERTY_AD_FREE_DISPLAY_DATE_MILLISECONDS =
            "ad_free_display_date_milliseconds"
        private const val PROPERTY_UPDATE_REMINDER_COUNT = "update_reminder_count"
        private const val PROPERTY_SPIKED_LAST_UPDATE = "spiked_last_update"
        private const val PROPERTY_AD_IMPRESSIONS = "ad_impressions"
        private const val PROPERTY_PLAYED_GAME = "played_game"
        private const val PROPERTY_TIPS_AND_FEATURES_VERSION = "tips_and_features_version"
        private const val VIDEO_STARTED_LIST = "video_started_list"
        private const val PODCAST_STARTED_LIST = "podcast_started_list"
        private const val PODCAST_FINISHED_LIST = "podcast_watched_list"
        private const val DEEP_DIVE_ARTICLE_IDS = "deep_dives_ids"
        private const val PODCAST_FLOATING_BUTTON_DISPLAY = "podcast_floating_button_display"

        private const val SUBSCRIBED_NOTIFICATION_SEGMENT_LIST =
            "notification_segments_subscribed"

        private const val PROPERTY_SPLASH_AD_SHOWN_COUNT = "splash_ad_shown_count"
        private const val PROPERTY_SPLASH_AD_SHOWN = "splash_ad_shown"

        @JvmStatic
        fun newInstance(context: Context): SharedPrefsManager {
            return SharedPrefsManager(
                context,
                "com.lanrezo.online.accounts.prefs.USER_PREFS_NAME"
            )
        }

        /**
         * Each distinct name opens a separate preferences file, so values written through one
         * instance are not visible through an instance with another name.
         */
        fun newInstance(context: Context, name: String): SharedPrefsManager {
            return SharedPrefsManager(context, name)
        }
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * Created once and shared by most setters: puts accumulate here until the next commit, which
     * is why each writing method commits before returning.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    /**
     * A marker for Int values meant to be one of DENIED, NEVER_ASK_AGAIN or UNSET; nothing in this
     * class checks values against it.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PERMISSION_STATE

    /**
     * Reads the current count and writes it plus one, e.g. stored 4 becomes 5; with no stored
     * value it starts from 0 and writes 1.
     */
    fun updateAdImpressionCount() {
        editor.putInt(
            PROPERTY_AD_IMPRESSIONS,
            adImpressionCount + 1
        )
        editor.commit()
    }

    val adImpressionCount: Int
        get() = sharedPreferences.getInt(PROPERTY_AD_IMPRESSIONS, 0)

    /**
     * The same listener instance must be passed to unregister to stop callbacks.
     */
    fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Returns 0 when no date has been stored yet.
     */
    var lastAdFreeDisplayDateMilliseconds: Long
        get() = sharedPreferences.getLong(PROPERTY_AD_FREE_DISPLAY_DATE_MILLISECONDS, 0)
        set(dateLong) {
            editor.putLong(PROPERTY_AD_FREE_DISPLAY_DATE_MILLISECONDS, dateLong)
            editor.commit()
        }

    var updateReminderCount: Int
        get() = sharedPreferences.getInt(PROPERTY_UPDATE_REMINDER_COUNT, 0)
        set(count) {
            editor.putInt(PROPERTY_UPDATE_REMINDER_COUNT, count)
            editor.commit()
        }

    val spikedLastUpdate: Long
        get() = sharedPreferences.getLong(PROPERTY_SPIKED_LAST_UPDATE, 0L)

    /**
     * Stores the current wall-clock time in milliseconds; spikedLastUpdate reads 0 until this has
     * run once.
     */
    fun setSpikedLastUpdated() {
        editor.putLong(PROPERTY_SPIKED_LAST_UPDATE, System.currentTimeMillis())
        editor.commit()
    }

    val splashAdShown: Long
        get() = sharedPreferences.getLong(PROPERTY_SPLASH_AD_SHOWN, 0L)

    /**
     * Records the current time; splashAdShown stays 0 until the first call.
     */
    fun setSplashAdShown() {
        editor.putLong(PROPERTY_SPLASH_AD_SHOWN, System.currentTimeMillis())
        editor.commit()
    }

    val timeLastPlayed: Long
        get() = sharedPreferences.getLong(PROPERTY_PLAYED_GAME, 0L)

    /**
     * Records the current time as the last game played; timeLastPlayed stays 0 until then.
     */
    fun setPlayedGame() {
        editor.putLong(PROPERTY_PLAYED_GAME, System.currentTimeMillis())
        editor.commit()
    }

    /**
     * Write-only in this class; no getter reads this key here.
     */
    fun setTipsAndFeaturesVersion(version: Int) {
        editor.putInt(PROPERTY_TIPS_AND_FEATURES_VERSION, version)
        editor.commit()
    }

    var splashAdShownCount: Int
        get() = sharedPreferences.getInt(PROPERTY_SPLASH_AD_SHOWN_COUNT, 0)
        set(count) {
            editor.putInt(PROPERTY_SPLASH_AD_SHOWN_COUNT, count)
            editor.commit()
        }

    /**
     * Returns the previously stored version, 0 on first run, and writes only when it differs, e.g.
     * stored 41 with current 42 writes 42 and returns 41, and a second call with 42 returns 42
     * without writing.
     */
    fun saveLastAppVersion(currentVersion: Int): Int {
        val oldVersion: Int =
            this.sharedPreferences.getInt(PROPERTY_LAST_APP_VERSION, 0)
        if (oldVersion != currentVersion) {
            editor.putInt(PROPERTY_LAST_APP_VERSION, currentVersion)
            editor.commit()
        }
        return oldVersion
    }

    /**
     * Per the Editor contract, setting null removes the key, and the getter then returns null
     * again.
     */
    var installReferrer: String?
        get() = sharedPreferences.getString(PROPERTY_INSTALL_REFERRER, null)
        set(installReferrer) {
            editor.putString(PROPERTY_INSTALL_REFERRER, installReferrer)
            editor.commit()
        }

    /**
     * Paired with wasOguryEnabled, which reads false until this has stored a value.
     */
    fun setOguryEnabled(enabled: Boolean) {
        editor.putBoolean(PROPERTY_OGURY_ENABLED, enabled)
        editor.commit()
    }

    fun wasOguryEnabled(): Boolean {
        return sharedPreferences.getBoolean(PROPERTY_OGURY_ENABLED, false)
    }

    fun setOnboardingShown(wasShown: Boolean) {
        editor.putBoolean(PROPERTY_ONBOARDING_SHOWN, wasShown)
        editor.commit()
    }

    fun isOnboardingShown(): Boolean {
        return sharedPreferences.getBoolean(PROPERTY_ONBOARDING_SHOWN, false)
    }

    /**
     * Returns an empty string rather than null when the flag was never written, so callers compare
     * against "" to detect unset.
     */
    fun getNotificationOnboardingIsNewUser(): String? {
        return sharedPreferences.getString(PROPERTY_NOTIFICATION_ONBOARDING_NEW_USER_FLAG, "")
    }

    fun setNotificationOnboardingIsNewUser(isNewUser: String) {
        // Uses its own fresh Editor rather than the shared one, so this commit writes only this
        // key.
        val prefs = sharedPreferences.edit()
        prefs.putString(PROPERTY_NOTIFICATION_ONBOARDING_NEW_USER_FLAG, isNewUser)
        prefs.commit()
    }

    fun getNotificationOnboardingShowPopup(): String? {
        return sharedPreferences.getString(PROPERTY_NOTIFICATION_ONBOARDING_SHOW_POPUP_FLAG, "")
    }

    fun setNotificationOnboardingShowPopup(showPopup: String) {
        val prefs = sharedPreferences.edit()
        prefs.putString(PROPERTY_NOTIFICATION_ONBOARDING_SHOW_POPUP_FLAG, showPopup)
        prefs.commit()
    }

    fun isNotificationOnboardingBreakingNewsSegmentInitialized(): Boolean {
        return sharedPreferences.getBoolean(
            PROPERTY_NOTIFICATION_ONBOARDING_BREAKING_NEWS_SEGMENT_INITIALIZED,
            false
        )
    }

    /**
     * Same fresh-Editor pattern as the onboarding string setters; the getter reads false until
     * this has stored a value.
     */
    fun setNotificationOnboardingBreakingNewsSegmentInitialized(applied: Boolean) {
        val prefs = sharedPreferences.edit()
        prefs.putBoolean(
            PROPERTY_NOTIFICATION_ONBOARDING_BREAKING_NEWS_SEGMENT_INITIALIZED,
            applied
        )
        prefs.commit()
    }

    /**
     * After removal onboardingScale reads 0F again, the same as a never-set scale.
     */
    fun removeOnboardingFontScale() {
        editor.remove(PROPERTY_ONBOARDING_FONT_SCALE)
        editor.commit()
    }

    /**
     * 0F stands for no stored scale, so callers cannot tell a stored 0F apart from an absent one.
     */
    var onboardingScale: Float
        get() = sharedPreferences.getFloat(PROPERTY_ONBOARDING_FONT_SCALE, 0F)
        set(fontScale) {
            editor.putFloat(PROPERTY_ONBOARDING_FONT_SCALE, fontScale)
            editor.commit()
        }

    /**
     * Null when never set; assigning null removes the key, the same as installReferrer.
     */
    var dtId: String?
        get() = sharedPreferences.getString(PROPERTY_DIGITAL_TURBINE_ID, null);
        set(dtId) {
            editor.putString(PROPERTY_DIGITAL_TURBINE_ID, dtId)
            editor.commit()
        }

    /**
     * Reads UNSET (0) until a state has been written.
     */
    @get:PERMISSION_STATE
    var checkLocationPerm: Int
        get() = sharedPreferences.getInt(
            PROPERTY_CHECK_LOCATION_PERM,
            UNSET
        )
        set(value) {
            editor.putInt(PROPERTY_CHECK_LOCATION_PERM, value)
            editor.commit()
        }

    /**
     * Write-only in this class; the accounts state is not read back here.
     */
    fun setCheckAccountsPerm(@PERMISSION_STATE value: Int) {
        editor.putInt(PROPERTY_CHECK_ACCOUNTS_PERM, value)
        editor.commit()
    }

    /**
     * Stores whatever count the caller passes; incrementing is left to the caller, unlike
     * updateAdImpressionCount.
     */
    var notificationDeniedCount: Int
        get() = sharedPreferences.getInt(PROPERTY_NOTIFICATION_DENIES, 0)
        set(value) {
            editor.putInt(PROPERTY_NOTIFICATION_DENIES, value)
            editor.commit()
        }

    var commentOverlayStatus: Boolean
        get() = sharedPreferences.getBoolean(PROPERTY_COMMENT_OVERLAY_STATUS, false)
        set(status) {
            editor.putBoolean(PROPERTY_COMMENT_OVERLAY_STATUS, status)
            editor.commit()
        }

    /**
     * Timestamp values in this block default to 0L when unset, so 0 means never recorded.
     */
    var temporaryPremiumEntitlementStart: Long
        get() = sharedPreferences.getLong(PROPERTY_TEMPORARY_PREMIUM_ENTITLEMENT_START, 0L)
        set(start) {
            editor.putLong(PROPERTY_TEMPORARY_PREMIUM_ENTITLEMENT_START, start)
            editor.commit()
        }

    var lastEntitlementCheck: Long
        get() = sharedPreferences.getLong(PROPERTY_LAST_ENTITLEMENT_CHECK, 0L)
        set(checkTime) {
            editor.putLong(PROPERTY_LAST_ENTITLEMENT_CHECK, checkTime)
            editor.commit()
        }

    /**
     * Null when nothing is cached; assigning null removes the key.
     */
    var cachedEntitlement: String?
        get() = sharedPreferences.getString(PROPERTY_CACHED_ENTITLEMENT, null)
        set(entitlement) {
            editor.putString(PROPERTY_CACHED_ENTITLEMENT, entitlement)
            editor.commit()
        }

    var channelTooltipShown: Long
        get() = sharedPreferences.getLong(PROPERTY_CHANNEL_TOOLTIP_SHOWN, 0L)
        set(checkTime) {
            editor.putLong(PROPERTY_CHANNEL_TOOLTIP_SHOWN, checkTime)
            editor.commit()
        }

    var latestTooltipShown: Long
        get() = sharedPreferences.getLong(PROPERTY_LATEST_TOOLTIP_SHOWN, 0L)
        set(checkTime) {
            editor.putLong(PROPERTY_LATEST_TOOLTIP_SHOWN, checkTime)
            editor.commit()
        }

    /**
     * The key embeds the enum constant's name, e.g. a tab named HOME uses
     * "property_HOME_tooltip_launch_count"; renaming a constant points it at a new key and its
     * stored count reads 0.
     */
    fun getTabTooltipLaunchCount(tab: HomeTabType): Int {
        val key = "property_${tab.name}_tooltip_launch_count"
        return sharedPreferences.getInt(key, 0)
    }

    /**
     * Must build the key exactly as the getter does, or the count written here is never read back.
     */
    fun setTabTooltipLaunchCount(tab: HomeTabType, count: Int) {
        val key = "property_${tab.name}_tooltip_launch_count"
        editor.putInt(key, count)
        editor.commit()
    }

    /**
     * Any media type other than video uses the podcast prefix; returns 0 when no progress was
     * saved for the id.
     */
    fun getMediaProgressMilli(
        episodeShowIdString: String,
        mediaType: ChannelMapper.MediaType,
    ): Long {
        val isVideo = mediaType == ChannelMapper.MediaType.video
        val keyAddProgress = if (isVideo) {
            VIDEO_PROGRESS
        } else {
            PODCAST_PROGRESS
        }

        return sharedPreferences.getLong(
            "$keyAddProgress$episodeShowIdString",
            0L
        )
    }

    val startedPodcastIdList: List<String>
        get() {
            val list =
                sharedPreferences.getStringSet(
                    PODCAST_STARTED_LIST,
                    emptySet()
                )
            // Copies into a list; its order follows the stored set's iteration, which is not
            // guaranteed to be insertion order.
            return list.orEmpty().toMutableSet().toList()
        }

    val startedVideoIdList: List<String>
        get() {
            val list =
                sharedPreferences.getStringSet(VIDEO_STARTED_LIST, emptySet())
            return list.orEmpty().toMutableSet().toList()
        }

    /**
     * orEmpty turns a null platform result into an empty set, so callers always get a non-null
     * set.
     */
    var subscribedNotificationSegments: Set<String>
        get() {
            return sharedPreferences.getStringSet(
                SUBSCRIBED_NOTIFICATION_SEGMENT_LIST,
                emptySet()
            ).orEmpty()
        }
        set(segmentIds) {
            editor.putStringSet(SUBSCRIBED_NOTIFICATION_SEGMENT_LIST, segmentIds)
            editor.commit()
        }

    /**
     * Saves the progress and marks the id as started in the same commit, so a reader never sees
     * one without the other once the commit returns.
     */
    fun setMediaProgress(
        showWithEpisodeId: String,
        progressBySecondMilli: Long,
        isVideo: Boolean,
    ) {
        val keyAddProgress = if (isVideo) {
            VIDEO_PROGRESS
        } else {
            PODCAST_PROGRESS
        }
        val keyAddToList = if (isVideo) {
            VIDEO_STARTED_LIST
        } else {
            PODCAST_STARTED_LIST
        }
        editor.putLong("$keyAddProgress$showWithEpisodeId", progressBySecondMilli)
        // The set returned by getStringSet is copied before editing, because Android does not
        // allow modifying that returned instance.
        val list = sharedPreferences.getStringSet(keyAddToList, emptySet())
        val mutableList = list.orEmpty().toMutableSet()
        // Removing then adding leaves exactly one entry for the id, whether or not it was already
        // present.
        mutableList.remove(showWithEpisodeId)
        mutableList.add(showWithEpisodeId)
        editor.putStringSet(keyAddToList, mutableList)
        editor.commit()
    }

    /**
     * Clears both the progress key and the started-list entry; an id with no saved progress is a
     * harmless no-op apart from rewriting the set.
     */
    fun removeVideoProgress(showWithEpisodeId: String) {
        editor.remove("$VIDEO_PROGRESS$showWithEpisodeId")
        val list = sharedPreferences.getStringSet(VIDEO_STARTED_LIST, emptySet())
        val mutableList = list.orEmpty().toMutableSet()
        mutableList.remove(showWithEpisodeId)
        editor.putStringSet(VIDEO_STARTED_LIST, mutableList)
        editor.commit()
    }

    /**
     * Podcast counterpart of removeVideoProgress, with the same keys built from the podcast prefix
     * and set.
     */
    fun removePodcastProgress(showWithEpisodeId: String) {
        editor.remove("$PODCAST_PROGRESS$showWithEpisodeId")
        val list = sharedPreferences.getStringSet(PODCAST_STARTED_LIST, emptySet())
        val mutableList = list.orEmpty().toMutableSet()
        mutableList.remove(showWithEpisodeId)
        editor.putStringSet(PODCAST_STARTED_LIST, mutableList)
        editor.commit()
    }

    /**
     * Adds to the finished set only; no method in this class removes entries from it, and a
     * duplicate id leaves the set unchanged.
     */
    fun saveWatchedPodcastId(showWithEpisodeId: String) {
        val list = sharedPreferences.getStringSet(PODCAST_FINISHED_LIST, emptySet())
        val mutableList = list.orEmpty().toMutableSet()
        mutableList.add(showWithEpisodeId)
        editor.putStringSet(PODCAST_FINISHED_LIST, mutableList)
        editor.commit()
    }

    /**
     * Same copy-to-list approach as the started lists, with the same unspecified order.
     */
    fun getWatchedPodcastList(): List<String> {
        val list =
            sharedPreferences.getStringSet(
                PODCAST_FINISHED_LIST,
                emptySet()
            )
        return list.orEmpty().toMutableSet().toList()
    }

    var lastSavedNotitication: Long
        get() = sharedPreferences.getLong(PROPERTY_LAST_SAVED_NOTIFICATION, 0L)
        set(checkTime) {
            editor.putLong(PROPERTY_LAST_SAVED_NOTIFICATION, checkTime)
            editor.commit()
        }

    /**
     * Reads false until a visibility value has been stored.
     */
    var podcastFloatingButtonVisibility: Boolean
        get() = sharedPreferences.getBoolean(PODCAST_FLOATING_BUTTON_DISPLAY, false)
        set(isVisible) {
            editor.putBoolean(PODCAST_FLOATING_BUTTON_DISPLAY, isVisible)
            editor.commit()
        }


}
