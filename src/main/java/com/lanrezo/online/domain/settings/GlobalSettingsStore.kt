/*
 * Holds one settings JSON object per country code and answers feature flags, ad values, share
 * rules, dialogs and the channel list from it, each through opt lookups with defaults. The JSON
 * comes from the saved per-country file when present, otherwise from the bundled asset.
 * settingsData replaces it, and saveSettings writes it back. Channel lookups use channelDataMap,
 * which updateCurrentChannelCache rebuilds from the channels array filtered by the device country.
 */
package com.lanrezo.online.domain.settings

import android.content.Context
import android.net.Uri
import com.lanrezo.online.dependency.BaseDependencyResolverImpl
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.mvt.MvtManager
import com.lanrezo.online.domain.mvt.model.MvtConfig
import com.lanrezo.online.domain.settings.channelpresonaliser.ChannelPersonaliserConfig
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.domain.viewmore.entities.ViewMoreConfig
import com.lanrezo.online.presentation.notification.model.NotificationChannelConfig
import com.lanrezo.online.presentation.rateus.model.DialogConfig
import com.lanrezo.online.presentation.splash.SplashAdConfig
import com.lanrezo.online.presentation.utils.AppVersion
import com.lanrezo.online.presentation.utils.ArticleUtility
import com.lanrezo.online.presentation.utils.IOUtils
import com.lanrezo.online.presentation.utils.ResourceUtils
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.api.pojo.settings.AdSlot
import com.lanrezo.online.repository.api.pojo.settings.UserTopic
import com.facebook.device.yearclass.YearClass
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Types
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.StringReader
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * This class is responsible for remotely manageable feature flags
 * Also manages the main table of contents
 */
class GlobalSettingsStore private constructor(private val context: Context, private val countryCode: String) {
    /**
     * The profile chosen by imageSyncSettingsByDeviceClass is computed on first use and kept, even
     * after settingsData swaps settingsJson.
     */
    private var deviceSettings: JSONObject? = null
    private var overrideChromeUrls: LinkedHashSet<String>? = null
    /**
     * Read once from the settingsJson present at first access; it is 1 when the key is absent.
     */
    val version: Int by lazy { settingsJson.optInt("version", 1) }
    /**
     * Maps top-level channel codes, and subchannel paths or titles, to their settings.
     */
    private val channelDataMap: MutableMap<String, ChannelSettings> = ConcurrentHashMap()
    private var channels: List<String> = emptyList()
    private var settingsJson: JSONObject

    object AdSlotType {
        const val INTERSTITIAL = "interstitial"
        const val VIDEO = "video"
    }

    /**
     * The saved file wins over the asset. Any failure in either branch leaves an empty object, so
     * every getter returns its default and checkFeatureStatus and checkAdStatus report true for
     * all flags.
     */
    init {
        var stream: FileInputStream? = null
        with(settingFile) {
            if (exists()) {
                try {
                    stream = FileInputStream(this)
                    val settings = IOUtils.toString(stream!!)
                    Timber.d("Local Settings loaded")
                    settingsJson = JSONObject(settings)
                } catch (e: Exception) {
                    Timber.e(e, "Error reading settings")
                    settingsJson = JSONObject()
                } finally {
                    IOUtils.closeQuietly(stream)
                }
            } else {
                try {
                    // Upper-casing with Locale.UK does not depend on the device locale: country
                    // code gb loads settings/GB.json.
                    settingsJson = JSONObject(ResourceUtils.getAssetsAsString(context, "settings/${countryCode.uppercase(Locale.UK)}.json"))
                } catch (e: Exception) {
                    Timber.e(e, "Error reading settings")
                    settingsJson = JSONObject()
                }
            }
        }
    }

    /**
     * With openWebArticleIds {"news": 1000, "default": 5000}, channel news and id 1200 give 1000 <
     * 1200, which is true. Any other channel compares with 5000 instead. The openWeb flag must
     * also be on.
     */
    fun shouldUseLandaZo(channelCode: String?, articleId: Long): Boolean {
        return getOpenWebCommentsId(channelCode) < articleId && checkFeatureStatus(FEATURE_FLAG_OPEN_WEB)
    }

    /**
     * Entries without a non-empty sn are skipped. Entries whose countries array lacks the default
     * locale's country (not countryCode) are logged and left out. Each subchannel is stored as a
     * copy of its parent, with the path as code, its own title and a parent link, keyed by path
     * or, without a path, by title. When the array is missing, the map stays empty and channels
     * keeps its earlier list.
     */
    @Synchronized
    private fun updateCurrentChannelCache() {
        channelDataMap.clear()
        settingsJson.optJSONArray(CHANNELS)?.let { ja ->
            val country = Locale.getDefault().country
            val channelCodes = ArrayList<String>(ja.length())
            for (i in 0 until ja.length()) {
                ja.optJSONObject(i)?.let { jo ->
                    jo.optString(SN)?.let { channelCode ->
                        if (!TextUtils.isEmpty(channelCode)) {
                            val parentChannelSettings = ChannelSettings.Builder(jo).build()
                            val countries = jo.optJSONArray(COUNTRIES)
                            if (!visibleForCountry(countries, country)) {
                                Timber.d("Channel %s not visible for country %s", channelCode, country)
                            } else {
                                // Subchannels go in before their parent, so a subchannel key equal
                                // to the parent's sn is overwritten by the parent.
                                parentChannelSettings.subChannels?.forEach {
                                    channelDataMap.put(
                                        it.path ?: it.title!!,
                                        parentChannelSettings.builder()
                                            .setChannelCode(it.path)
                                            .setTitle(it.title)
                                            .setParentChannel(parentChannelSettings)
                                            .build()
                                    )
                                }
                                channelDataMap.put(channelCode, parentChannelSettings)
                                // A duplicated sn adds its code twice, while the map keeps only
                                // the later entry, so both list positions resolve to that entry.
                                channelCodes.add(channelCode)
                            }
                        }
                    }
                }
            }
            channels = channelCodes
        }
                ?: Timber.w("channels array is null!!!")
    }

    /**
     * A null countries array means visible everywhere. Otherwise the match ignores case, so ["gb",
     * "us"] admits country GB.
     */
    private fun visibleForCountry(ja: JSONArray?, country: String): Boolean {
        return if (ja == null) {
            true
        } else ja.contains(country, true)

    }

    /**
     * Rebuilds the cache on each access. The video channel is dropped unless
     * FEATURE_FLAG_VIDEOS_IN_ARTICLE is on or the features object is missing. getChannelSettings
     * never returns null, so each other code yields one entry.
     */
    val defaultChannels: List<ChannelSettings>
        get() {
            updateCurrentChannelCache()
            val channels = LinkedList<ChannelSettings>()
            for (channelCode in this.channels) {
                if (VIDEO.equals(channelCode, true) && !checkFeatureStatus(FEATURE_FLAG_VIDEOS_IN_ARTICLE)) {
                    continue
                }

                getChannelSettings(channelCode)?.let {
                    channels.add(it)
                }
            }
            return channels
        }

    /**
     * Same steps and result as defaultChannels.
     */
    val globalChannels: List<ChannelSettings>
        get() {
            updateCurrentChannelCache()
            val channels = LinkedList<ChannelSettings>()
            for (channelCode in this.channels) {
                if (VIDEO.equals(channelCode, true) && !checkFeatureStatus(FEATURE_FLAG_VIDEOS_IN_ARTICLE)) {
                    continue
                }

                getChannelSettings(channelCode)?.let {
                    channels.add(it)
                }
            }
            return channels
        }

    /**
     * If channelCode is not null it will try to ensure the cache has this code up to date
     */
    @JvmOverloads
    fun getChannelSettings(channelCode: String?, defaultTitle: String? = null): ChannelSettings {
        // The refresh check uses the raw code, while the lookup uses the value from
        // ArticleUtility.src. A code not stored verbatim therefore triggers a rebuild on every
        // call.
        if ((channelDataMap.isEmpty() || channelCode != null && !channelDataMap.containsKey(channelCode))
        ) {
            updateCurrentChannelCache()
        }
        val channelWithoutParams = ArticleUtility.src(channelCode)
        val hasHome = channelDataMap.containsKey("home")
        val channelSettings: ChannelSettings? =
            if (channelCode != null) {
                channelDataMap[channelWithoutParams]
                    ?: (channelDataMap["/channel/$channelWithoutParams"]
                        ?: channelDataMap["/topic/$channelWithoutParams"])
            } else {
                null
            }
        // A null code returns the home entry when one exists. Without home, it falls through to a
        // synthetic topic built from ArticleUtility.src(null).
        if (channelCode == null) {
            if (hasHome) {
                val homeChan = channelDataMap["home"]
                return homeChan ?: createTopicChannelSettings(channelWithoutParams, defaultTitle)
            }
        }
        return if (channelSettings == null) {
            createTopicChannelSettings(channelWithoutParams, defaultTitle)
        } else channelSettings
    }

    /**
     * The synthetic entry has state 4. Since 4 and 3 is 0, ChannelData.channelChanged puts it
     * among its other channels. The title is defaultTitle or, failing that, derived from the code,
     * using an empty code for null.
     */
    private fun createTopicChannelSettings(channelCode: String?, defaultTitle: String?): ChannelSettings {
        return ChannelSettings.Builder().setChannelCode(channelCode).setTitle(
            defaultTitle ?: UserTopic.titleFromChannelCode(
                channelCode
                    ?: "")
        )
            .setState(4).build()
    }

    /**
     * The device profile names a string resource whose text is parsed as the count. A missing
     * resource is logged and non-numeric text is silently ignored. Both leave 0, and 0 from any
     * source becomes Int.MAX_VALUE.
     */
    fun resolveDefaultImageCount(): Int {
        var imageCount = 0
        val deviceImageCountSetting: String?
        with(imageSyncSettingsByDeviceClass) {
            deviceImageCountSetting = this?.optString(DEVICE_IMAGE_CACHE_SETTINGS_IMAGE_COUNT, "imageCount_low")
        }
        try {
            val countId = context.resources.getIdentifier(deviceImageCountSetting, "string", context.packageName)
            imageCount = context.resources.getString(countId).toInt()
        } catch (e: NumberFormatException) {
        } catch (e: Exception) {
            Timber.e(e, "ImageCount is set to invalid value:  %s", deviceImageCountSetting)
        }
        if (imageCount == 0) {
            imageCount = Int.MAX_VALUE
        }
        return imageCount
    }

    /**
     * Config values are seconds converted to milliseconds: the default 7200 gives 7,200,000.
     */
    fun getActivityResumeTime(): Long {
        return (settingsJson.optJSONObject(APP_CONFIG)?.optLong(APP_CONFIG_ACTIVITY_DELAY, APP_CONFIG_ACTIVITY_DELAY_DEFAULT)
                ?: APP_CONFIG_ACTIVITY_DELAY_DEFAULT) * 1000
    }

    /**
     * Same conversion: the default 21600 gives 21,600,000 ms.
     */
    fun getSyncPeriod(): Long {
        return (settingsJson.optJSONObject(APP_CONFIG)?.optLong(APP_CONFIG_SYNC_PERIOD, APP_CONFIG_SYNC_PERIOD_DEFAULT) ?: APP_CONFIG_SYNC_PERIOD_DEFAULT) * 1000
    }

    fun getHoursToRecheckEntitlement(): Int {
        return settingsJson.optJSONObject(APP_CONFIG)?.optInt(
            APP_CONFIG_HOURS_TO_RECHECK_ENTITLEMENT,
            APP_CONFIG_HOURS_TO_RECHECK_ENTITLEMENT_DEFAULT
        )
                ?: APP_CONFIG_HOURS_TO_RECHECK_ENTITLEMENT_DEFAULT
    }

    /**
     * Without an adControllers object every ad flag reads true. With one, an absent flag reads
     * false.
     */
    fun checkAdStatus(flagAd: String?): Boolean {
        settingsJson.optJSONObject(AD_FLAGS)?.let {
            return it.optBoolean(flagAd, false)
        }
        return true
    }

    /**
     * These dp values fall back to the same default whether adControllers or only the key is
     * missing: 500 here.
     */
    val articleAdPrefetchDp: Int
        get() = settingsJson.optJSONObject(AD_FLAGS)?.optInt(AD_PREFETCH_ARTICLE_DP, 500)
                ?: 500
    val channelAdPrefetchDp: Int
        get() = settingsJson.optJSONObject(AD_FLAGS)?.optInt(AD_PREFETCH_CHANNEL_DP, 500) ?: 500

    val channelBannerHideDp: Int
        get() = settingsJson.optJSONObject(AD_FLAGS)?.optInt(AD_CHANNEL_BANNER_HIDE_DP, 1000)
                ?: 1000

    val mpuMaxHeightDp: Int
        get() = settingsJson.optJSONObject(AD_FLAGS)?.optInt(AD_MPU_MAX_HEIGHT_DP, 400) ?: 400

    val outbrainFetchScrollPercentage: Int
        get() = settingsJson.optJSONObject(AD_FLAGS)?.optInt(AD_FLAG_OUTBRAIN_FETCH_SCROLL_PERCENTAGE, 0) ?: 0

    val outbrainFetchAdPosition: Int
        get() = (settingsJson.optJSONObject(AD_FLAGS)?.optInt(AD_FLAG_OUTBRAIN_FETCH_AD_POSITION, 0)
                ?: 0)

    val outbrainStickyAnimation: Boolean
        get() = (settingsJson.optJSONObject(AD_FLAGS)?.optBoolean(AD_FLAG_OUTBRAIN_STICKY_ANIMATION, false)
                ?: false)

    val outbrainShowPosition: Int
        get() = (settingsJson.optJSONObject(AD_FLAGS)?.optInt(AD_FLAG_OUTBRAIN_SHOW_POSITION, 15)
                ?: 15)

    val outbrainHidePosition: Int
        get() = (settingsJson.optJSONObject(AD_FLAGS)?.optInt(AD_FLAG_OUTBRAIN_HIDE_POSITION, 10)
                ?: 10)

    /**
     * Looks up the channel key, then default, then Int.MAX_VALUE. With nothing configured, only
     * article ids above Int.MAX_VALUE pass shouldUseLandaZo.
     */
    private fun getOpenWebCommentsId(channel: String?): Int {
        settingsJson.optJSONObject(AD_FLAGS)?.optJSONObject(AD_FLAG_OPEN_WEB_COMMENTS)?.let {
            return it.optInt(channel, it.optInt("default", Int.MAX_VALUE))
        }
        return Int.MAX_VALUE
    }

    val alertsEnabled: Boolean
        get() = settingsJson.optJSONObject(DEVICE_ALERT_SETTINGS)?.optBoolean(DEVICE_ALERT_SETTINGS_ENABLED, false) ?: false

    /**
     * Same rule as checkAdStatus: a missing features object turns every flag on, while a missing
     * key inside it reads false.
     */
    fun checkFeatureStatus(featureFlag: String?): Boolean {
        settingsJson.optJSONObject(FEATURE_FLAGS)?.let {
            return it.optBoolean(featureFlag, false)
        }
        return true
    }

    val registerBeforeIAP: Boolean
        get() = checkFeatureStatus(FEATURE_FLAG_REGISTER_BEFORE_IAP)

    val registerAfterIAP: Boolean
        get() = checkFeatureStatus(FEATURE_FLAG_REGISTER_AFTER_IAP)

    fun recirculationEvery(): Int {
        settingsJson.optJSONObject(FEATURE_FLAGS)?.let {
            return it.optInt("recirculationEvery", 5)
        }
        return 5
    }

    /**
     * A share flag is true both when the share object is missing and when the key is missing. Only
     * an explicit false disables it.
     */
    fun checkShareStatus(shareFlag: String?): Boolean {
        settingsJson.optJSONObject(SHARE_FLAGS)?.let {
            return it.optBoolean(shareFlag, true)
        }
        return true
    }

    fun getShareActivityMatch(packageName: String?): String {
        settingsJson.optJSONObject(SHARE_ACTIVITY_MATCH)?.let {
            return it.optString(packageName, "Composer") ?: "Composer"
        }
        return "Composer"
    }

    /**
     * Gson parses the object on every access. A missing object gives an empty map. A parse failure
     * is logged and also gives an empty map.
     */
    val adSlots: Map<String, List<AdSlot>>
        get() {
            val json = settingsJson.optJSONObject(AD_SLOTS) ?: return emptyMap()
            val type = object : TypeToken<Map<String, List<AdSlot>>>() {}.type
            try {
                return GsonBuilder().create().fromJson<Map<String, List<AdSlot>>>(json.toString(), type)!!
            } catch (e: Exception) {
                Timber.w("Old JSON format, waiting for new server setting")
            }
            return HashMap()
        }

    /**
     * Keys of the imageCache object are year classes and must be numeric. toInt() throws on any
     * other key, and nothing here catches it.
     */
    private val imageSyncSettingsByDeviceClass: JSONObject?
        get() {
            if (deviceSettings == null) {
                val year = YearClass.get(context)
                settingsJson.optJSONObject(DEVICE_SETTINGS)?.let { dfs ->
                    val imageCacheSettings: JSONObject? = dfs.optJSONObject(DEVICE_IMAGE_CACHE_SETTINGS)
                    val keys = imageCacheSettings?.keys()
                    if (keys != null) {
                        // Exact year class match, or the nearest configured bound when outside the range
                        var minYear = Int.MAX_VALUE
                        var maxYear = Int.MIN_VALUE
                        // selected stays 0 when year lies between keys without matching one: keys
                        // 2012 and 2016 with year 2014 pass both bound checks, and key 0 is then
                        // looked up.
                        var selected = 0
                        while (keys.hasNext()) {
                            val i = keys.next().toInt()
                            minYear = minYear.coerceAtMost(i)
                            maxYear = maxYear.coerceAtLeast(i)
                            if (i == year) {
                                selected = i
                                break
                            }
                        }
                        // The bounds only cover keys read before an exact match stops the loop,
                        // which is enough because a match leaves year inside them. An empty
                        // imageCache leaves minYear at Int.MAX_VALUE, so selected becomes that value
                        // and the lookup finds nothing.
                        if (year < minYear) {
                            // With keys 2012 and 2016, year 2010 selects 2012 here, and year 2020
                            // selects 2016 below.
                            selected = minYear
                        } else if (year > maxYear) {
                            selected = maxYear
                        }
                        deviceSettings = imageCacheSettings!!.optJSONObject(selected.toString())
                    }
                }

                // No matching profile, or no defaultProfileSettings at all, gives
                // DEFAULT_DEVICE_SETTINGS: count imageCount_low, wifi true, 3g false.
                if (deviceSettings == null) {
                    deviceSettings = DEFAULT_DEVICE_SETTINGS
                }
            }
            return deviceSettings
        }

    fun shouldOverrideChromeTabs(url: String?): Boolean {
        ensureChromeOverrideInitialised()
        try {
            val uri = Uri.parse(url)
            val host = uri.host
            if (host != null) {
                if (overrideChromeUrls != null && overrideChromeUrls!!.contains(host)) {
                    Timber.d("Overriding CustomTabs for %s", uri)
                    return true
                }
                if (overrideChromeUrls != null && overrideChromeUrls!!.contains(host.replace("www.", ""))) {
                    Timber.d("Overriding CustomTabs for %s", uri)
                    return true
                }
            }
            Timber.d("Not overriding CustomTabs for host %s", host)
        } catch (e: Exception) {
            Timber.w(e, "Invalid override %s", url)
        }
        return false
    }

    /**
     * Moshi decodes the array on every access. Only JsonDataException is caught; it gives an empty
     * list, as does a missing array. notificationChannels below works the same way.
     */
    val dialogs: List<DialogConfig>
        get() {
            val adapter: JsonAdapter<List<DialogConfig>> =
                BaseDependencyResolverImpl.moshi.adapter(Types.newParameterizedType(List::class.java, DialogConfig::class.java))
            val json: JSONArray? = settingsJson.optJSONArray("dialogs")
            if (json != null) {
                try {
                    return adapter.fromJson(json.toString()) ?: emptyList()
                } catch (e: JsonDataException) {
                    Timber.e(e)
                }
            }
            return emptyList()
        }

    val notificationChannels: List<NotificationChannelConfig>
        get() {
            val adapter: JsonAdapter<List<NotificationChannelConfig>> =
                BaseDependencyResolverImpl.moshi.adapter(Types.newParameterizedType(List::class.java, NotificationChannelConfig::class.java))
            val json: JSONArray? = settingsJson.optJSONArray("notificationChannels")
            if (json != null) {
                try {
                    return adapter.fromJson(json.toString()) ?: emptyList()
                } catch (e: JsonDataException) {
                    Timber.e(e)
                }
            }
            return emptyList()
        }

    /**
     * Returns null without the features object or its splashAd array. splashViewCap is passed on
     * even when absent.
     */
    fun getSplashAdConfig(): List<SplashAdConfig>? {
        val featureFlags = settingsJson.optJSONObject(FEATURE_FLAGS) ?: return null
        val json: JSONArray = featureFlags.optJSONArray("splashAd") ?: return null
        return SplashAdConfig.parseConfig(json, featureFlags.optJSONObject("splashViewCap"))
    }

    val viewMoreConfig: ViewMoreConfig?
        get() {
            val featureFlags = settingsJson.optJSONObject(FEATURE_FLAGS) ?: return null
            featureFlags.optJSONObject("viewMore")?.let {
                return ViewMoreConfig.parseConfig(it)
            }
            return null
        }

    val mvtConfig: MvtConfig?
        get() {
            val mvt = settingsJson.optJSONObject("mvt")
            return MvtManager.parseConfig(mvt)
        }

    /**
     * ChannelPersonaliser.parseConfig returns null for a missing or incomplete navigation block.
     */
    val channelPersonalisationConfig: ChannelPersonaliserConfig?
        get() {
            val personaliser = settingsJson.optJSONObject("personalisation") ?: return null
            return ChannelPersonaliser.parseConfig(personaliser.optJSONObject("navigation"))
        }

    
    /**
     * The set is assigned before parsing, so a missing or non-array entry leaves it empty and
     * later calls do not retry. Non-string entries are skipped.
     */
    private fun ensureChromeOverrideInitialised() {
        if (overrideChromeUrls == null) {
            overrideChromeUrls = LinkedHashSet()
            try {
                val chromeOverrides: JSONArray = settingsJson.getJSONArray(CHROME_OVERRIDE)
                for (i in 0 until chromeOverrides.length()) {
                    val url: Any = chromeOverrides[i]
                    if (url is String) {
                        overrideChromeUrls?.add(url.toString())
                    }
                }
            } catch (e: JSONException) {
                Timber.w(e, "Chrome override is invalid")
            }
        }
    }

    /**
     * The profile is never null here. A profile lacking the wifi key reads false, while
     * DEFAULT_DEVICE_SETTINGS gives true.
     */
    fun resolveSyncOnWifiDefault(): Boolean {
        with(imageSyncSettingsByDeviceClass) {
            if (this != null) {
                return this.optBoolean(DEVICE_IMAGE_CACHE_SETTINGS_WIFI, false)
            }
        }

        return false
    }

    fun resolveSyncOn3gDefault(): Boolean {
        with(imageSyncSettingsByDeviceClass) {
            if (this != null) {
                return this.optBoolean(DEVICE_IMAGE_CACHE_SETTINGS_3G, false)
            }
        }

        return false
    }

    /**
     * Each access creates the molSettings directory when absent. init and saveSettings share the
     * settings_<countryCode> file inside it.
     */
    private val settingFile: File
        private get() {
            var settingFile = File(context.filesDir, "molSettings")
            if (!settingFile.exists()) {
                settingFile.mkdirs()
            }
            settingFile = File(settingFile, "settings_$countryCode")
            return settingFile
        }

    /**
     * Compares latestVersion (default 4.1.0) with the fixed 8.0.0. The result is false only when
     * compareTo returns exactly 1. A version that fails to parse counts as current.
     */
    val isCurrentVersion: Boolean
        get() {
            val latestVersionString: String = settingsJson.optString("latestVersion", "4.1.0")
            val latestVersion: AppVersion
            try {
                latestVersion = AppVersion(latestVersionString)
                val currentVersion = AppVersion("8.0.0")
                return latestVersion.compareTo(currentVersion) != 1
            } catch (e: IllegalArgumentException) {
                Timber.e(e, "Version parsing error")
            }
            return true
        }

    /**
     * Skipped when version is absent or 0, since optInt then gives 0. Otherwise the whole JSON
     * overwrites the file that init reads on the next start. Write errors are only logged.
     */
    fun saveSettings() {
        with(settingFile) {
            if (settingsJson.optInt("version") != 0) {
                var writer: FileWriter? = null
                try {
                    Timber.d("Settings File  %s", settingsJson.toString())
                    writer = FileWriter(this)
                    IOUtils.copy(StringReader(settingsJson.toString()), writer)
                } catch (e: IOException) {
                    Timber.e(e, "Cannot save Setting File ")
                } finally {
                    IOUtils.closeQuietly(writer)
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match in features.subscribeChannels; false when either is missing.
     */
    fun shouldShowSubscribe(channelCode: String): Boolean {
        settingsJson.optJSONObject(FEATURE_FLAGS)?.let { fs ->
            fs.optJSONArray("subscribeChannels")?.let { ca ->
                return ca.contains(channelCode)
            }
        }
        return false
    }

    
    fun shouldSendTransactionIdToRta(): Boolean {
        return settingsJson.optJSONObject(FEATURE_FLAGS)?.optBoolean("sendTransactionIdToRta", false)
                ?: false
    }

    /**
     * Reading returns the live object. Setting a non-null object replaces it, while null keeps the
     * current one. Either way, postCurrentChannels is called. Nothing is written to disk until
     * saveSettings runs, and version, deviceSettings and the override set keep their cached
     * values.
     */
    var settingsData: JSONObject?
        get() = settingsJson
        set(serverSettings) {
            if (serverSettings != null) {
                settingsJson = serverSettings
            }
            DependencyResolverImpl.getInstance().settingStore.postCurrentChannels()
        }

    companion object {
        private const val CHANNELS = "channels"
        private const val NOTIFICATION_CHANNELS = "notificationChannels"
        private const val SN = "sn"
        private const val IS_VISIBLE = "isVisible"
        private const val COUNTRIES = "countries"
        private const val AD_SLOTS = "adSlots"
        private const val SHARE_FLAGS = "share"
        private const val FEATURE_FLAGS = "features"
        private const val AD_FLAGS = "adControllers"
        private const val SHARE_ACTIVITY_MATCH = "shareMatching"
        private const val DEVICE_IMAGE_CACHE_SETTINGS = "imageCache"
        private const val APP_CONFIG = "appConfig"
        private val DEFAULT_DEVICE_SETTINGS = JSONObject()
        const val AD_FLAG_SPLASH_TIMER = "splashTimer"
        const val AD_FLAG_MELSADEX = "melsadex"
        const val AD_FLAG_CONNATIX = "connatix"
        const val AD_FLAG_INBETWEEN_VIDEO_ADS = "inbetweenVideoAds"
        const val AD_FLAG_OZONE = "ozone"
        const val AD_FLAG_NIMBUS = "nimbus"
        const val AD_VIDEO_AD_PROVIDER_SPOTX = "SpotX"
        const val AD_VIDEO_AD_PROVIDER_IMA = "IMA"
        const val AD_FLAG_OUTBRAIN = "outbrain"
        const val AD_FLAG_OUTBRAIN_SHOW_POSITION = "outbrainShowPosition"
        const val AD_FLAG_OUTBRAIN_HIDE_POSITION = "outbrainHidePosition"
        const val AD_FLAG_OUTBRAIN_FETCH_SCROLL_PERCENTAGE = "outbrainFetchScrollPercentage"
        const val AD_FLAG_OUTBRAIN_FETCH_AD_POSITION = "outbrainFetchAdPosition"
        const val AD_FLAG_OUTBRAIN_STICKY_ANIMATION = "outbrainStickyAnimation"
        const val AD_FLAG_OUTBRAIN_KEEP_STICKY = "outbrainKeepSticky"
        const val AD_FLAG_DIANOMI = "dianomi"
        const val AD_FLAG_FACEBOOK = "facebook"
        const val AD_FLAG_OPEN_WEB_COMMENTS = "openWebArticleIds"
        const val AD_FLAG_OPEN_WEB_NO_VENDOR_CHECK = "openWebNoVendorCheck"
        const val AD_FLAG_OPEN_WEB_PROFILE_DISABLED = "openWebProfileDisabled"
        const val AD_FLAG_DT_ID_PASS_BACK = "dtIdPassBack"
        const val AD_FLAG_WAIT_FOR_SCROLL = "articleAdsWaitForScroll"
        const val AD_FLAG_APP_OPEN = "appOpenInterstitial"
        const val AD_FLAG_CHANNEL_COLUMN = "channelColumn"
        const val AD_FLAG_PREBID = "prebid"
        const val FEATURE_FLAG_AUTO_PLAY_VIDEOS = "autoPlayVideos"
        const val FEATURE_FLAG_LIMIT_ADS = "limitAdsMenu"
        const val FEATURE_FLAG_FIREBASE_TRACKING = "firebaseTracking"
        const val FEATURE_FLAG_NIELSEN_TRACKING = "nielsenTracking"
        const val FEATURE_FLAG_IPSOS_TRACKING = "ipsosTracking"
        const val FEATURE_FLAG_RTA_TRACKING = "rtaTracking"
        const val FEATURE_FLAG_PUSH_NOTIFICATIONS = "pushNotifications"
        const val FEATURE_FLAG_VIDEOS_IN_ARTICLE = "articleVideosEnabled"
        const val FEATURE_FLAG_XP_MODULES_CHANNEL = "xpModulesChannel"
        const val FEATURE_FLAG_OPEN_WEB = "openWeb"
        const val FEATURE_FLAG_REGISTER_BEFORE_IAP = "registerBeforeIAP"
        const val FEATURE_FLAG_REGISTER_AFTER_IAP = "registerAfterIAP"
        const val FEATURE_FLAG_USE_LEGACY_LOGIN = "useLegacyLogin"
        const val FEATURE_FLAG_MS_LOGIN = "msLogin"
        const val FEATURE_FLAG_MS_QUICK_LOGIN = "msQuickLogin"
        const val SHARE_FLAG_FACEBOOK = "facebook"
        const val SHARE_FLAG_TWITTER = "twitter"
        const val SHARE_FLAG_PINTEREST = "pinterest"
        const val SHARE_FLAG_WHATSAPP = "whatsapp"
        const val SHARE_FLAG_INSTAGRAM = "instagram"
        const val SHARE_FLAG_ANDROID = "android"
        const val VIDEO = "video"
        const val AD_FLAG_OGURY = "ogury"
        const val CHROME_OVERRIDE = "chromeOverride"

        const val FEATURE_FLAG_WELREDOR = "welredorTracking"

        //Profiles
        private const val DEVICE_SETTINGS = "defaultProfileSettings"
        private const val DEVICE_IMAGE_CACHE_SETTINGS_IMAGE_COUNT = "count"
        private const val DEVICE_IMAGE_CACHE_SETTINGS_WIFI = "wifi"
        private const val DEVICE_IMAGE_CACHE_SETTINGS_3G = "3g"
        private const val VERSION_UNREAD = 1
        private const val APP_CONFIG_ACTIVITY_DELAY = "activityDelay"
        private const val APP_CONFIG_ACTIVITY_DELAY_DEFAULT = 7200L //2 Hours
        private const val APP_CONFIG_SYNC_PERIOD = "syncPeriod"
        private const val APP_CONFIG_SYNC_PERIOD_DEFAULT = 21600L //6 Hours
        private const val APP_CONFIG_HOURS_TO_RECHECK_ENTITLEMENT = "entitlementRecheckHours"
        private const val APP_CONFIG_HOURS_TO_RECHECK_ENTITLEMENT_DEFAULT = 24
        private const val AD_MPU_MAX_HEIGHT_DP = "mpuMaxHeightDp"
        private const val AD_PREFETCH_CHANNEL_DP = "adPrefetchChannelDp"
        private const val AD_CHANNEL_BANNER_HIDE_DP = "channelBannerHideDp"
        private const val AD_PREFETCH_ARTICLE_DP = "adPrefetchArticleDp"
        private const val DEVICE_ALERT_SETTINGS = "alerts"
        private const val DEVICE_ALERT_SETTINGS_ENABLED = "enabled"
        private val sCountryInstances = HashMap<String, GlobalSettingsStore>()

        init {
            try {
                DEFAULT_DEVICE_SETTINGS.put(DEVICE_IMAGE_CACHE_SETTINGS_IMAGE_COUNT, "imageCount_low")
                DEFAULT_DEVICE_SETTINGS.put(DEVICE_IMAGE_CACHE_SETTINGS_WIFI, true)
                DEFAULT_DEVICE_SETTINGS.put(DEVICE_IMAGE_CACHE_SETTINGS_3G, false)
            } catch (e: JSONException) {
                Timber.e(e, "This should never happen, if it does, check your Samsung Device")
            }
        }

        /**
         * getOrPut builds a store, which reads its settings in init, only on the first request for
         * a code. Later calls keep the first context, and the plain HashMap has no locking.
         */
        @JvmStatic
        fun getInstance(context: Context, countryCode: String): GlobalSettingsStore {
            return sCountryInstances.getOrPut(countryCode) {
                GlobalSettingsStore(context, countryCode)
            }
        }
    }
}

/**
 * optString reads each element, so a numeric element compares by its text form. ignoreCase
 * defaults to false.
 */
private fun JSONArray.contains(item: String, ignoreCase: Boolean = false): Boolean {
    for (index in 0 until this.length())
        if (item.equals(this.optString(index), ignoreCase))
            return true
    return false
}
