/*
 * Keeps per-user settings in a SQLite key/value table and a favourite-channel table. It exposes
 * typed getters, two ways of writing, and Rx streams of changes. Reads go through
 * getUserDataSetting, which checks an in-memory cache keyed by setting key and requested class
 * before querying userdatasetting and converting the stored text to Boolean, String, Int or Long.
 * Writes either gather pairs in a pending JSON object through setUserSetting, which save() then
 * hands to the helper after clearing the cache, or go straight through saveSingleSetting after
 * dropping only that key from the cache. Channel lists merge global defaults with the favourite
 * table, and postCurrentChannels recomputes ChannelData and pushes the visible list to a relay;
 * instances are made once per country code by getCurrentUserData.
 */
package com.lanrezo.online.domain.settings

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.format.DateUtils

import androidx.core.util.Pair

import arrow.core.Option
import arrow.core.none
import arrow.core.some

import co.uk.almelia.android.framework.tracking.TrackEvent

import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.domain.iap.ILimitedAccessActivationStore
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState
import com.lanrezo.online.presentation.home.views.topicgrid.data.Topic
import com.lanrezo.online.presentation.search.model.RecentSearches
import com.lanrezo.online.presentation.search.util.RecentSearchesUtil
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelUserData
import com.lanrezo.online.presentation.utils.ArticleUtility
import com.lanrezo.online.presentation.utils.DisplayOptionsUtil
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.api.pojo.settings.UserTopic
import com.lanrezo.online.repository.database.MolDbHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.Random

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * The constructor is private, so instances come only from the companion's getCurrentUserData; the
 * store also acts as the ChannelConfigProvider for its own ChannelData, which init builds with
 * this.
 */
class SettingsStore private constructor(context: Context, countryCode: String) : ChannelData.ChannelConfigProvider, ILimitedAccessActivationStore {

    /**
     * Opened writable in init and used by every query and saveSingleSetting call.
     */
    private val database: SQLiteDatabase
    private val context: Context
    val globalSettings: GlobalSettingsStore
    val channelData: ChannelData
    /**
     * Serializes the string lists of visited badges and favourite topics, always with
     * TOPIC_LIST_TYPE.
     */
    private val gson: Gson = GsonBuilder().create()
    /**
     * Seeded in init with the visible channels, so a new subscriber gets the latest list at once;
     * postCurrentChannels is what pushes new values.
     */
    private val channelListRelay: BehaviorRelay<List<ChannelSettings>>
    /**
     * Holds writes staged by setUserSetting; null means nothing is staged, and save() detaches it
     * by setting it back to null.
     */
    private var customData: JSONObject? = null
    /**
     * Carries changes that live only in memory (the sort type) into settingsStoreObservable; it
     * has no initial value, so subscribers see only later changes.
     */
    private val temporarySettingsRelay = BehaviorRelay.create<Pair<String, Any?>>()
    private val dbHelper: MolDbHelper = MolDbHelper(context)
    /**
     * Caches parsed reads; cleared fully by save() and per key by the single-setting writers.
     */
    private val userDataSettingsCache = SettingsCache()

    override val globalChannels: List<ChannelSettings>
        get() = globalSettings.defaultChannels

    override val userChannels: List<ChannelSettings>
        get() = customChannelOrder

    override val visitedChannelBadges: Set<String>
        get() {
            // Badges are stored as a JSON array string; when the key is absent the string is null,
            // Gson returns null and an empty set results.
            val visitedBadgesJson = getUserDataSettingString("com.lanrezo.online.accounts.key.VISITED_BADGES")
            val visitedBadges: List<String>? = gson.fromJson(visitedBadgesJson, TOPIC_LIST_TYPE)
            return if (visitedBadges == null) {
                // LinkedHashSet drops duplicates while keeping the stored order.
                emptySet()
            } else LinkedHashSet(visitedBadges)
        }

    override val isVideoChannelEnabled: Boolean
        get() = globalSettings.checkFeatureStatus("articleVideosEnabled")

    val isLoggedIn: Boolean
        get() = DependencyResolverImpl.getInstance().profileStore.isLoggedIn()

    val isAutoPlayVideosEnabled: Boolean
        get() = getUserDataSetting(Boolean::class.javaObjectType, "com.lanrezo.online.accounts.key.AUTO_PLAY_VIDEOS", true) ?: true

    val isVerticalGalleryEnabled: Boolean
        get() = getUserDataSetting(
            Boolean::class.javaObjectType,
            "com.lanrezo.online.accounts.key.VERTICAL_GALLERY_REDESIGN_LEGACY",
            true
        ) ?: true

    /**
     * Dumps every stored row into one JSON object of key to raw string, bypassing both the cache
     * and any staged, unsaved writes.
     */
    val customSavedData: JSONObject
        get() {
            val jsonObject = JSONObject()
            var cursor: Cursor? = null
            try {
                cursor = database.rawQuery("SELECT * FROM $TABLE_NAME_USER_SETTING", null)
                while (cursor!!.moveToNext()) {
                    try {
                        // A row with a null key makes put throw, and it is logged and skipped; a
                        // null value leaves the key out, because put with null removes the name.
                        jsonObject.put(
                            cursor.getString(cursor.getColumnIndex(SETTING_KEY)),
                            cursor.getString(cursor.getColumnIndex(SETTING_VALUE))
                        )
                    } catch (e: JSONException) {
                        Timber.e(e, "JSONException")
                    }
                }
            } finally {
                cursor?.close()
            }
            return jsonObject
        }

    val channelLayout: Profile.DisplayOptions.ChannelLayout
        get() {
            val defChannelLayout = singleChannelDefault
            // The layout is stored as its pref string; a missing value yields
            // singleChannelDefault, the DYNAMIC pref, and the elvis below covers a null result the
            // same way.
            val layout: String? = getUserDataSetting(String::class.java,
                "com.lanrezo.online.accounts.key.LAYOUT", singleChannelDefault)
            return Profile.DisplayOptions.ChannelLayout.fromPref(layout ?: defChannelLayout)
        }

    val isAutoSyncEnabled: Boolean
        get() = getUserDataSettingString("com.lanrezo.online.accounts.key.AUTO_SYNC").toBoolean()

    val isSyncOnWifi: Boolean
        get() {
            val syncOnWifi = getUserDataSettingString("com.lanrezo.online.accounts.key.SYNC_ON_WIFI")
            // When nothing is stored, the global default is turned into text and parsed, so both
            // paths use the same string rule.
            return (syncOnWifi ?: globalSettings.resolveSyncOnWifiDefault().toString()).toBoolean()
        }

    val isSyncOn3G: Boolean
        get() {
            val syncOn3G = getUserDataSettingString("com.lanrezo.online.accounts.key.SYNC_ON_3G_EDGE")
            return (syncOn3G ?: globalSettings.resolveSyncOn3gDefault().toString()).toBoolean()
        }

    val channelSortType: ChannelFetcher.SortType
        get() = getChannelSortType(null)

    val lastViewedChannel: String?
        get() = getUserDataSettingString("com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL")

    /**
     * Set through saveFavouriteChannelOrderChanged; absent means false.
     */
    val isFavouriteChannelOrderChanged: Boolean
        get() = getUserDataSettingString("com.lanrezo.online.accounts.key.CUSTOM_CONFIGURATION").toBoolean()

    val syncPeriod: Long
        get() = getUserDataSetting(Long::class.javaObjectType, "developer_mode_sync_period")
            ?: globalSettings.getSyncPeriod()

    val imageCountSetting: Int
        get() = getUserDataSetting(Int::class.javaObjectType, "com.lanrezo.online.accounts.key.IMAGE_COUNT")
            ?: globalSettings.resolveDefaultImageCount()

    var lastUserId: String?
        get() = getUserDataSettingString("com.lanrezo.online.accounts.key.LAST_USER_ID")
        set(value) {
            // Staged, then written at once by save(), which also clears the read cache.
            setUserSetting(
                "com.lanrezo.online.accounts.key.LAST_USER_ID", value)
            save()
        }

    override var homeChannelGeo: String
        get() {
            // Falls back to the device country's base code until a geo has been saved.
            val value = getUserDataSettingString("com.lanrezo.online.accountskey.HOME_CHANNEL_GEO")
            return value ?: DependencyResolverImpl.getInstance().deviceCountry.baseCode
        }
        set(value) {
            // Stages, writes, then recomputes and republishes the visible channel list so relay
            // subscribers get a fresh value.
            setUserSetting(
                "com.lanrezo.online.accountskey.HOME_CHANNEL_GEO", value).save().postCurrentChannels()
        }

    /**
     * Each access builds a new merged stream of key/value pairs from the helper's change stream
     * and the sort-type relay.
     */
    val settingsStoreObservable: Observable<Pair<String, Any?>>
        get() = Observable.merge(
            dbHelper.asObservable(),
            temporarySettingsRelay
        )

    /**
     * The relay is seeded last because it reads channelData.visibleChannels, which needs
     * channelData and globalSettings assigned first.
     */
    init {
        database = dbHelper.getWritableDatabase()
        this.context = context
        globalSettings = GlobalSettingsStore.getInstance(context, countryCode)
        channelData = ChannelData(this)
        channelListRelay = BehaviorRelay.createDefault(channelData.visibleChannels)
    }

    /**
     * Kept only in memory and never written to the database; each set emits a SORT pair on the
     * temporary relay so listeners on settingsStoreObservable react.
     */
    var temporarySortType: ChannelFetcher.SortType = ChannelFetcher.SortType.EDITOR
        set(value) {
            field = value
            temporarySettingsRelay.accept(
                Pair("com.lanrezo.online.accounts.key.SORT", value)
            )
        }

    /**
     * Visible channels carry the user's state, so they are checked first; a null or unknown code
     * falls through to the global settings lookup.
     */
    fun getChannelSettings(channelCode: String?): ChannelSettings {
        if (channelCode != null) {
            for (settings in channelData.visibleChannels) {
                if (channelCode == settings.channelCode) {
                    return settings
                }
            }
        }
        return globalSettings.getChannelSettings(channelCode)
    }

    val channelListSubject: Observable<List<ChannelSettings>>
        get() = channelListRelay

    /**
     * Writes the new order, then republishes so channel list subscribers see it.
     */
    fun saveCustomChannelOrder(channelChanges: List<ChannelUserData>) {
        dbHelper.saveCustomChannelOrder(database, channelChanges)
        postCurrentChannels()
    }

    /**
     * channelChanged runs first so the relay receives the recomputed visible list, not the old
     * one.
     */
    fun postCurrentChannels() {
        channelData.channelChanged()
        channelListRelay.accept(channelData.visibleChannels)
    }

    fun getUserDataSettingString(key: String): String? {
        return getUserDataSetting(String::class.java, key)
    }

    /**
     * Returns defaultValue, false by default, when the key is absent or empty.
     */
    fun getUserDataSettingBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return getUserDataSetting(Boolean::class.javaObjectType, key, defaultValue) ?: defaultValue
    }

    /**
     * The cache is keyed by setting key and then class name, so reading one key as String and as
     * Boolean keeps two entries. A null result is stored but reads back as null, so the database
     * is queried again next time. A non-null default returned on a first read is cached like a
     * stored value until the key is removed or save() clears the cache.
     */
    fun <T : Any> getUserDataSetting(t: Class<T>, key: String, defValue: Any? = null): T? {
        var fromCache = userDataSettingsCache[t, key]
        if (null == fromCache) {
            fromCache = getUserDataSettingInternal(t, key, defValue)
            userDataSettingsCache.put(t, key, fromCache)
        }
        @Suppress("UNCHECKED_CAST")
        return fromCache as T?
    }

    /**
     * Uses a bound parameter for the key. No row, a missing column, or a value TextUtils.isEmpty
     * reports as empty all return defValue. For example, a stored "42" read as Int gives 42 and
     * read as Boolean gives false. Non-numeric text read as Int or Long throws
     * NumberFormatException to the caller, and a class other than the four handled gets defValue.
     */
    private fun <T : Any> getUserDataSettingInternal(t: Class<T>, key: String, defValue: Any?): T? {
        var cursor: Cursor? = null
        val userDataSettingString: String?
        try {
            cursor = database.rawQuery(
                    "SELECT * FROM $TABLE_NAME_USER_SETTING " +
                    "WHERE " + SETTING_KEY + " = ?", arrayOf(key))
            // getColumnIndex gives -1 when the column is missing, which the check below treats as
            // no value.
            val indexValue = cursor!!.getColumnIndex(SETTING_VALUE)
            userDataSettingString = if (cursor.moveToFirst() && 0 <= indexValue) {
                cursor.getString(indexValue)
            } else {
                null
            }
        } finally {
            cursor?.close()
        }
        if (!TextUtils.isEmpty(userDataSettingString)) {
            when (t) {
                Boolean::class.javaObjectType -> {
                    val boolResult: Boolean = userDataSettingString!!.toBoolean()
                    return t.cast(boolResult)
                }
                String::class.java -> return t.cast(userDataSettingString)
                Int::class.javaObjectType -> {
                    val intResult: Int? = userDataSettingString?.toInt()
                    return t.cast(intResult)
                }
                Long::class.javaObjectType -> {
                    val longResult: Long? = userDataSettingString?.toLong()
                    return t.cast(longResult)
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return defValue as T?
    }

    /**
     * Rebuilds the user's channel list from the favourite table on each access.
     */
    private val customChannelOrder: ArrayList<ChannelSettings>
        get() {
            var cursor: Cursor? = null
            val channelSettings = ArrayList<ChannelSettings>()
            try {
                // SQLite gives the type name UNSIGNED numeric affinity, so positions sort as
                // numbers: "10" comes after "9", not before "2".
                cursor = database.rawQuery(
                        "SELECT * FROM " + TABLE_NAME_FAVOURITE + " ORDER BY " +
                                "CAST(" + "position" + " AS UNSIGNED " + ") ASC", null)
                val home = globalSettings.getChannelSettings("home")
                while (cursor!!.moveToNext()) {
                    val data = ChannelUserData()
                    data.channelName =
                            cursor.getString(cursor.getColumnIndex("channelname"))
                    data.channelTitle =
                            cursor.getString(cursor.getColumnIndex("channeltitle"))
                    data.locale =
                            cursor.getString(cursor.getColumnIndex("countrycode"))
                    data.state =
                            cursor.getInt(cursor.getColumnIndex("state"))

                    val position: String =
                        cursor.getString(cursor.getColumnIndex("position"))
                    // Non-numeric text throws here, and the catch below then returns only the rows
                    // read so far.
                    data.channelPosition = Integer.parseInt(position)

                    // State bit 4 marks a custom channel built on top of the home channel
                    if ((data.state and 4) == 4) {
                        channelSettings.add(
                            ChannelSettings.Builder(home)
                                .setTitle(data.channelTitle)
                                .setChannelCode(data.channelName)
                                .setState(4 or data.state)
                                .build()
                        )
                    } else {
                        // A row is kept only when the global lookup returns a channel whose code
                        // matches the stored name; other rows are dropped.
                        val channel = globalSettings.getChannelSettings(data.channelName)
                        if (channel.channelCode == data.channelName) {
                            channelSettings.add(
                                ChannelSettings.Builder(channel)
                                    .setState(data.state)
                                    .build()
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // keep the channels read so far
            } finally {
                cursor?.close()
            }
            return channelSettings
        }

    /**
     * Only stages the value: nothing reaches the database or clears the cache until save(), so
     * reads in between still see the old stored value. A null name is ignored, and a null value
     * removes any staged entry for that name rather than staging a null.
     */
    fun setUserSetting(name: String?, value: Any?): SettingsStore {
        if (name != null) {
            try {
                temporaryCustomData.put(name, value)
            } catch (e: JSONException) {
                Timber.e(e, "JSONException")
            }

        }
        return this
    }

    /**
     * Synchronized and returns this for chaining. It clears the whole cache, detaches the staged
     * object so later setUserSetting calls start a new batch, then gives the batch to the helper.
     */
    @Synchronized
    fun save(): SettingsStore {
        clearCachedValues()
        val temporaryCustomData = temporaryCustomData
        customData = null
        dbHelper.saveBundleSetting(database, temporaryCustomData)
        return this
    }

    private fun clearCachedValues() {
        userDataSettingsCache.clear()
    }

    /**
     * Creates the pending object lazily on the first staged write after a save.
     */
    private val temporaryCustomData: JSONObject
        get() {
            var result = this.customData
            if (result == null) {
                result = JSONObject()
                customData = result
            }
            return result
        }

    /**
     * Single-setting writes skip the staged batch; removing the key drops every typed cache entry
     * for it, so the next read goes to the database.
     */
    fun saveFavouriteChannelOrderChanged(value: Boolean) {
        userDataSettingsCache.remove("com.lanrezo.online.accounts.key.CUSTOM_CONFIGURATION")
        dbHelper.saveSingleSetting(database, "com.lanrezo.online.accounts.key.CUSTOM_CONFIGURATION", value)
    }

    fun saveDisplayOptionsChanged(vo:DisplayOptionsState) {
        userDataSettingsCache.remove("com.lanrezo.online.accounts.key.DISPLAY_OPTIONS")
        dbHelper.saveSingleSetting(database, "com.lanrezo.online.accounts.key.DISPLAY_OPTIONS", DisplayOptionsUtil.toJson(vo))
    }

    val displayOptions: DisplayOptionsState get() {
        return DisplayOptionsUtil.fromJson(getUserDataSettingString("com.lanrezo.online.accounts.key.DISPLAY_OPTIONS"))
    }


    fun saveRecentSearchChanged(searches: RecentSearches) {
        userDataSettingsCache.remove("com.lanrezo.online.accounts.key.RECENT_SEARCHES")
        dbHelper.saveSingleSetting(database, "com.lanrezo.online.accounts.key.RECENT_SEARCHES", RecentSearchesUtil.toJson(searches))
    }

    /**
     * The cache entry is dropped before reading, so this always reads the stored JSON.
     */
    fun getRecentSearch():RecentSearches {
        userDataSettingsCache.remove("com.lanrezo.online.accounts.key.RECENT_SEARCHES")
        return RecentSearchesUtil.fromJson(getUserDataSettingString("com.lanrezo.online.accounts.key.RECENT_SEARCHES"))
    }

    fun clearRecentSearches() {
        userDataSettingsCache.remove("com.lanrezo.online.accounts.key.RECENT_SEARCHES")
        dbHelper.saveSingleSetting(database, "com.lanrezo.online.accounts.key.RECENT_SEARCHES", RecentSearchesUtil.toJson(RecentSearches()))
    }

    fun saveFirstActivationCountry(country: String?) {
        userDataSettingsCache.remove("com.lanrezo.online.accounts.key.ACTIVATION_COUNTRY")
        dbHelper.saveSingleSetting(database, "com.lanrezo.online.accounts.key.ACTIVATION_COUNTRY", country)
    }

    fun resetFirstActivationCountry() {
        userDataSettingsCache.remove("com.lanrezo.online.accounts.key.ACTIVATION_COUNTRY")
        // Stores null, which reads back as absent, so getFirstActivationCountry returns none.
        dbHelper.saveSingleSetting(database, "com.lanrezo.online.accounts.key.ACTIVATION_COUNTRY", null)
    }

    /**
     * Returns some only for a non-null value that TextUtils.isEmpty does not report as empty.
     */
    fun getFirstActivationCountry(): Option<String> {
        val country = getUserDataSettingString("com.lanrezo.online.accounts.key.ACTIVATION_COUNTRY")
        return if (!TextUtils.isEmpty(country) && country !=  null) country.some() else none()
    }

    /**
     * Saves the state first. Only when it equals the Subscribed id and no positive
     * first-subscription time exists does it also store the current epoch milliseconds, so that
     * time is set once and later subscribed states do not overwrite it.
     */
    fun saveIAPSubscriptionState(state: Int) {
        userDataSettingsCache.remove("com.lanrezo.online.accounts.key.SUBSCRIPTION_STATE")
        dbHelper.saveSingleSetting(database, "com.lanrezo.online.accounts.key.SUBSCRIPTION_STATE", state)
        if (state == SubscriptionState.Subscribed.id && iapFirstSubscriptionTime <= 0) {
            userDataSettingsCache.remove("com.lanrezo.online.accounts.key.FIRST_SUBSCRIPTION")
            dbHelper.saveSingleSetting(database, "com.lanrezo.online.accounts.key.FIRST_SUBSCRIPTION", System.currentTimeMillis())
        }
    }

    fun getIapSubscriptionState(): Int {
        // -1 means no subscription state was ever saved.
        return getUserDataSetting(
            Int::class.javaObjectType,
            "com.lanrezo.online.accounts.key.SUBSCRIPTION_STATE", -1
        ) ?: -1
    }

    fun saveCustomerStatus(status: String?) {
        userDataSettingsCache.remove("com.lanrezo.online.accounts.key.CUSTOMER_STATUS")
        dbHelper.saveSingleSetting(database, "com.lanrezo.online.accounts.key.CUSTOMER_STATUS", status)
    }

    fun getCustomerStatus(): String? {
        return getUserDataSetting(String::class.java, "com.lanrezo.online.accounts.key.CUSTOMER_STATUS")
    }

    /**
     * 0 when absent, which saveIAPSubscriptionState reads as not yet recorded.
     */
    val iapFirstSubscriptionTime: Long
        get() = getUserDataSetting(
            Long::class.javaObjectType,
            "com.lanrezo.online.accounts.key.FIRST_SUBSCRIPTION", 0L
        ) ?: 0L

    override fun saveIAPLimitedAccessActivation(timestamp: Long) {
        this.userDataSettingsCache.remove("com.lanrezo.online.accounts.key.LIMITED_ACCESS_ACTIVATION")
        this.dbHelper.saveSingleSetting(this.database, "com.lanrezo.online.accounts.key.LIMITED_ACCESS_ACTIVATION",
                timestamp)
    }

    /**
     * 0 when no activation was saved.
     */
    override fun getIAPLimitedAccessActivation(): Long {
        return getUserDataSetting(Long::class.javaObjectType,
            "com.lanrezo.online.accounts.key.LIMITED_ACCESS_ACTIVATION", 0L) ?: 0L
    }

    /**
     * Always starts from the in-memory temporarySortType, adjusted for the channel by
     * ArticleUtility; channelSortType passes null.
     */
    fun getChannelSortType(channelCode: String?): ChannelFetcher.SortType {
        return ArticleUtility.correctChannelSortType(temporarySortType, channelCode)
    }

    fun setChannelLayout(value: Profile.DisplayOptions.ChannelLayout) {
        setUserSetting(
            "com.lanrezo.online.accounts.key.LAYOUT", value.asPref())
        save()
    }

    fun getPositionForChannel(channelName: String?): Int {
        return channelData.getPositionForChannel(channelName)
    }

    /**
     * Only badge channels are recorded. The stored set is copied, and when the code is new it is
     * serialized, staged, saved, and channelData is told to recompute; unlike postCurrentChannels,
     * nothing is pushed to channelListRelay. A code already present changes nothing.
     */
    fun setVisitedChannelBadge(channelCode: String?) {
        val settings = getChannelSettings(channelCode)
        if (settings !=  null && settings.isBadge) {
            val visitedBadges = LinkedHashSet<String?>(visitedChannelBadges)
            if (visitedBadges.add(channelCode)) {
                val json = gson.toJson(visitedBadges, TOPIC_LIST_TYPE)
                setUserSetting(
                    "com.lanrezo.online.accounts.key.VISITED_BADGES", json).save()
                channelData.channelChanged()
            }
        }
    }

    fun logout() {
        DependencyResolverImpl.getInstance().profileStore.logout()
    }

    /**
     * Synchronized; fires a login tracking event only when source is non-null, then builds the
     * profile update.
     */
    @Synchronized
    fun switchProfile(newProfileName: String?, source: String?): AccountUtil.ProfileUpdate {
        trackUserLogin(source)
        return AccountUtil.ProfileUpdate.newUpdate(context, newProfileName)
    }

    private fun trackUserLogin(source: String?) {
        if (source !=  null) {
            TrackEvent.create("trackUserLogin")
                    .local("login_method", source).build().fire(context)
        }
    }

    fun hasCountrySelected(): Boolean {
        return !TextUtils.isEmpty(DependencyResolverImpl.getInstance().deviceCountry.code)
    }

    /**
     * The current favourites are read once at call time and emitted first. After that, each
     * settingsStoreObservable pair whose key equals the group key is parsed, and its value is
     * expected to be a JSON string.
     */
    fun getFavouriteTopicsObservable(topicGroup: String): Observable<List<String>> {
        val groupKey = Profile.ModuleSettings.topicGroupKey(topicGroup)

        val startWith = getFavouriteTopics(topicGroup)
        return settingsStoreObservable
                .filter { pair -> groupKey == pair.first }
                .map { pair ->
                    gson.fromJson<List<String>>(pair.second as String, TOPIC_LIST_TYPE) }
                .startWith(startWith)
    }

    /**
     * Read-modify-write of the whole list. Adding does not check for duplicates, so favouriting
     * twice stores the path twice, and unfavouriting removes only the first match.
     */
    fun saveFavouriteTopics(topicGroup: String, topic: Topic, favourite: Boolean) {
        val groupKey = Profile.ModuleSettings.topicGroupKey(topicGroup)
        val topics = getFavouriteTopics(topicGroup)
        if (favourite) {
            topics.add(topic.path)
        } else {
            topics.remove(topic.path)
        }
        setUserSetting(groupKey, gson.toJson(topics, TOPIC_LIST_TYPE)).save()
    }

    /**
     * A missing list becomes a new mutable LinkedList so callers can add and remove.
     */
    private fun getFavouriteTopics(topicGroup: String): MutableList<String> {
        val favouriteTopicsJson = getUserDataSettingString(Profile.ModuleSettings.topicGroupKey(topicGroup))
        val topics = gson.fromJson<MutableList<String>>(favouriteTopicsJson, TOPIC_LIST_TYPE)
        return topics
                ?: LinkedList()
    }

    /**
     * Each channel list emission becomes the user-topic channels wrapped as UserTopic, collected
     * into one list.
     */
    fun getUserTopics(): Observable<List<UserTopic>> {
        return channelListSubject
                .flatMap { channels -> Observable
                        .fromIterable(channels)
                        .filter { channelSettings -> channelSettings.isUserTopic }
                        .map { channelSettings -> UserTopic(channelSettings) }
                        .toList()
                        .toObservable()
                }
    }

    /**
     * Rebuilds the whole favourite table. Existing channels are kept unless they are user topics
     * absent from userTopics. insertIndex ends just after the last kept channel with state bit 1,
     * and new topics not already listed go there as state 4. Because each is inserted at the same
     * index, later topics land before earlier ones: A then B at index 2 gives B at 2 and A at 3.
     * Positions are then renumbered from 0 and saved, which also republishes the channels.
     */
    fun saveUserTopics(userTopics: List<UserTopic>) {
        val channelData = LinkedList<ChannelUserData>()
        var position = 0
        var insertIndex = 0
        for (channelSettings in this.channelData.allChannels) {
            val data = ChannelUserData()
            data.channelName = channelSettings.channelCode
            data.channelTitle = channelSettings.title
            data.state = channelSettings.state
            // Every kept entry is rewritten with the current device country code as its locale.
            data.locale = DependencyResolverImpl.getInstance().deviceCountry.code
            if (channelSettings.isUserTopic && !userTopics.contains(UserTopic(channelSettings))) {
                continue
            }
            channelData.add(data)
            if ((channelSettings.state and 1) == 1) {
                insertIndex = channelData.size
            }
        }
        for (userTopic in userTopics) {
            val channelSettings = ChannelUserData()
            channelSettings.channelTitle = userTopic.shortTitle
            channelSettings.channelName = userTopic.channelCode
            channelSettings.state = 4
            channelSettings.locale = DependencyResolverImpl.getInstance().deviceCountry.code
            if (channelData.contains(channelSettings)) {
                continue
            }
            channelData.add(insertIndex, channelSettings)
        }
        for (data in channelData) {
            data.channelPosition = position++
        }
        saveCustomChannelOrder(channelData)
    }

    /**
     * Reads through the internal method, bypassing the cache. On the first call it picks a value
     * from 0 to 999 and persists it, so later calls return the same number.
     */
    fun getRateUsPermille(): Int {
        var permille: Int? = getUserDataSettingInternal(
                Int::class.javaObjectType,
                "com.lanrezo.online.accounts.key.RATE_US_PERMILLE", null)
        if (null == permille) {
            permille = Random().nextInt(1000)
            setUserSetting("com.lanrezo.online.accounts.key.RATE_US_PERMILLE", permille)
            save()
        }
        return permille
    }

    /**
     * Number of whole days since the prompt for [key] was last shown.
     */
    fun lastPromptDays(key: String): Int {
        // An absent time reads as 0, giving days since the epoch, so a never-shown prompt looks
        // long overdue; 3 days and 5 hours ago gives 3, since integer division truncates.
        val lastRateUsPromptTime = getUserDataSettingInternal(
            Long::class.javaObjectType, Profile.RateUs.lastPromptKey(key), 0L) ?: 0L
        return ((System.currentTimeMillis() - lastRateUsPromptTime) / DateUtils.DAY_IN_MILLIS).toInt()
    }

    /**
     * save the prompt time to database to calculate how may days already prompted.
     */
    fun saveRateUsPromptTime(key: String, time: Long) {
        setUserSetting(Profile.RateUs.lastPromptKey(key), time).save()
    }

    fun saveLoadTutorialScreenState(state: Boolean) {
        userDataSettingsCache.remove("com.lanrezo.online.accounts.key.LOAD_SPLASH_SCREEN")
        dbHelper.saveSingleSetting(database, "com.lanrezo.online.accounts.key.LOAD_SPLASH_SCREEN", state)
    }

    /**
     * Resets the custom channel order and posts the current channels.
     */
    fun resetCustomChannelOrder() {
        dbHelper.resetCustomChannelOrder(database)
        postCurrentChannels()
    }

    /**
     * Removes the given legacy profile keys and the current profile key (migration4_0).
     */
    fun removeOldProfile_migration4_0(userKeys: Array<String>) {
        // Builds one placeholder per key plus a final one for the current-profile key; an empty
        // array gives "?" alone, deleting only that key. The rows are deleted directly, so cached
        // values for them stay until the cache is cleared.
        val sb = StringBuilder()
        val args = ArrayList<String>()
        for (key in userKeys) {
            sb.append("?, ")
            args.add(key)
        }
        sb.append("?")
        args.add("com.lanrezo.online.domain.accounts.props.CURRENT_PROFILE_PROP_NAME")

        dbHelper.getWritableDatabase()
                .execSQL("delete from userdatasetting where $SETTING_KEY in ($sb)", args.toTypedArray())
    }

    /**
     * The outer map is keyed by setting key and the inner one by class name, so remove(key) drops
     * every typed view of a setting at once; get returns null both for a missing entry and a
     * stored null.
     */
    private class SettingsCache {
        private val mCache = HashMap<String, HashMap<String, Any?>>()

        fun remove(key: String) {
            mCache.remove(key)
        }

        fun clear() {
            mCache.clear()
        }

        fun put(clazz: Class<*>, key: String, value: Any?) {
            var result: HashMap<String, Any?>? = mCache[key]
            if (null == result) {
                result = HashMap()
                mCache[key] = result
            }
            result[clazz.canonicalName] = value
        }

        operator fun get(clazz: Class<*>, key: String): Any? {
            return mCache[key]?.get(clazz.canonicalName)
        }
    }

    companion object {
        /**
         * Serialized by displayOptionsDefault and public to Java callers as a field.
         */
        @JvmField
        val DEFAULT_DISPLAY_OPTIONS = DisplayOptionsState(true, 128, "auto", "normal", "none", 1)
        private const val SETTING_KEY = "usersettingkey"
        private const val SETTING_VALUE = "usersettingvalue"
        private const val SMALL_TABLET_LIMIT_INCH = 7.5
        private const val TABLE_NAME_USER_SETTING = "userdatasetting"
        private const val TABLE_NAME_FAVOURITE = "favouritechannelsetting"

        /**
         * The anonymous TypeToken subclass keeps the List<String> generic type so Gson can read
         * and write string lists.
         */
        private val TOPIC_LIST_TYPE: Type = object : TypeToken<List<String>>() {

        }.type

        /**
         * One store per country code for the life of the process; the context kept is the one
         * passed at creation, and access is serialized by getCurrentUserData.
         */
        private val mUserDataMap = LinkedHashMap<String, SettingsStore>()

        @Synchronized
        fun getCurrentUserData(context: Context, countryCode: String): SettingsStore {
            var result: SettingsStore? = mUserDataMap[countryCode]
            if (null == result) {
                result = SettingsStore(context, countryCode)
                mUserDataMap[countryCode] = result
            }
            return result
        }

        /**
         * Recomputed on each access from the DYNAMIC layout's pref string.
         */
        val singleChannelDefault: String
            get() = Profile.DisplayOptions.ChannelLayout.DYNAMIC.asPref()


        val displayOptionsDefault: String
            get() = DisplayOptionsUtil.toJson(DEFAULT_DISPLAY_OPTIONS)

    }

}
