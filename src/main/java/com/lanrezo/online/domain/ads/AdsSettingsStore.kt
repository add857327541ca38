/*
 * Holds the country's ad configuration and the mapping from channel codes to page criteria.
 * Construction parses the bundled asset for the country and fills the criteria cache from the DAO
 * in a coroutine. updateConfig later replaces the parser, either with a freshly downloaded config
 * or with a cached file. getAdsConfig asks the parser only when no switch or subscription turns
 * ads off. Criteria are stored under both the raw and the sanitized channel key, so a lookup
 * matches either form.
 */
package com.lanrezo.online.domain.ads

import android.content.Context
import com.lanrezo.online.R
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.base.AndroidDispatchers
import com.lanrezo.online.presentation.base.BaseCoroutineScope
import com.lanrezo.online.repository.api.dto.PageCriteriaDto
import com.lanrezo.online.repository.database.pagecriteria.PageCriteriaDao
import com.lanrezo.online.repository.database.pagecriteria.TopicPageCriteriaDto
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.InputStreamReader
import java.io.StringReader
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import timber.log.Timber

class AdsSettingsStore(val context: Context,
                       val country: Profile.Country,
                       val pageCriteriaDao: PageCriteriaDao,
                       val dispatchers: AndroidDispatchers)
    : BaseCoroutineScope(dispatchers) {


    /**
     * Starts as the bundled asset parser, whose appEmbeddedConfig is true, and is swapped by
     * updateConfig.
     */
    private var parser: AdConfigParser
    /**
     * Filled by setPageCriteria and by DAO rows loaded in init; read by getPageCriteria.
     */
    private val parentChannelCache = mutableMapOf<String, PageCriteriaDto>()
    /**
     * Holds at most the one pending settings download, because updateConfig clears it before
     * adding a new request.
     */
    private val disposable = CompositeDisposable()

    fun getAdsConfig(channel: String, placement: Placement, pos: String): AdConfig {
        val dr = DependencyResolverImpl.getInstance()
        // Ads stay on only when all four checks pass; otherwise a disabled config is returned,
        // still carrying the channel's page criteria.
        return if (dr.resources.getBoolean(R.bool.isAdsEnable) &&
                !dr.mvtManager.isNoAdsEnabled &&
                !dr.iapStore.hasActiveNoAdsSubscription() &&
                !dr.premiumStore.hasActiveAdFreeSubscription()) {
            parser.getAdsConfig(getPageCriteria(channel), placement, pos)
        } else {
            AdConfig(enabled = false, pageCriteria = getPageCriteria(channel))
        }
    }

    fun getAdsPositions(channel: String, placement: Placement, posPrefix: String): List<Int> {
        // Positions are looked up by the parent channel, so an uncached channel resolves to
        // "news".
        val parentChannel = getParentChannel(channel)
        return parser.getAdsPositions(parentChannel, placement, posPrefix)
    }

    fun updateConfig() {
        val country = country.code
        val file = getSettingFile(country)
        val fileTime = file.lastModified()
        // Downloads unless a cached file exists and is at most five minutes old; a file written 3
        // minutes ago skips the download, one written 6 minutes ago triggers it.
        if (!(file.exists() && (System.currentTimeMillis() - fileTime) <= TimeUnit.MINUTES.toMillis(5))) {

            disposable.clear()
            val dr = DependencyResolverImpl.getInstance()
            disposable.add(
                    dr.apiManager.settingsApi.getAdsSettings(
                            dr.configVersions.ads,
                            country.lowercase(Locale.ENGLISH))
                            .doOnNext {
                                try {
                                    val settings = it.toString()
                                    // Parsing comes before the write, so a response that fails to
                                    // parse is never cached and the current parser stays in place.
                                    parser = AdConfigParser(StringReader(settings), false)
                                    FileWriter(getSettingFile(country)).use { it.write(settings) }
                                } catch (e: Exception) {
                                    //parsing failed - fallback to what we have
                                    Timber.e(e, "Failed to parse downloaded Ads Config ${this@AdsSettingsStore.country}")
                                }
                            }
                            .subscribeOn(Schedulers.io()).subscribe(
                                    { Timber.d("Updated Ads config ${this@AdsSettingsStore.country}") },
                                    { Timber.w(it) }))
        } else {
            //there is already updated file
            if (parser.appEmbeddedConfig)
                // Runs only while the bundled config is still active, so a recent cached file
                // replaces the asset once and never overrides a downloaded config.
                try {
                    //replace the embedded config with the cached file
                    parser = AdConfigParser(FileReader(getSettingFile(country)), false)
                } catch (e: Exception) {
                    Timber.e(e, "Failed to parse cached Ads Config ${this.country}")
                }
        }
    }

    private fun getSettingFile(country: String): File {
        val settingsDir = File(context.filesDir, "molSettings")
        if (!settingsDir.exists()) settingsDir.mkdirs()
        // The file name uses the country code unchanged, while the request sends it lowercased.
        return File(settingsDir, "ads_$country")
    }

    fun setPageCriteria(channel: String, parent: PageCriteriaDto) {
        Timber.d("PageCriteria set - $channel $parent")
        val validParent: PageCriteriaDto =
                parent.copy(subarea = sanitize(parent.subarea ?: parent.channel))
        parentChannelCache[channel] = validParent
        parentChannelCache[sanitize(channel)] = validParent
        // The cache is updated synchronously first; the DAO writes happen later in the coroutine.
        launch {
            pageCriteriaDao.insert(TopicPageCriteriaDto(channel, validParent.channel, validParent.subarea))
            pageCriteriaDao.insert(TopicPageCriteriaDto(sanitize(channel), validParent.channel, validParent.subarea))
        }
    }

    private fun getPageCriteria(channel: String): PageCriteriaDto {
        // Tries the raw key, then the sanitized key, then falls back to a default.
        return parentChannelCache[channel] ?:
        parentChannelCache[sanitize(channel)] ?:
        //not cached - fall back to a default news criteria
        PageCriteriaDto("news", sanitize(channel))
    }

    fun getParentChannel(channelCode: String): String {
        val result = getPageCriteria(channelCode).channel
        Timber.d("PageCriteria get - $channelCode $result")
        return result
    }

    fun sanitize(channelCode: String): String {
        // Sanitize from channel codes
        var cleanChannel = channelCode
        if (cleanChannel.startsWith("/channel/")) cleanChannel = cleanChannel.substring("/channel/".length)
        if (cleanChannel.startsWith("/topic/")) cleanChannel = cleanChannel.substring("/topic/".length)
        // For example, "/channel/Top%20Stories" becomes "top_stories".
        return cleanChannel.lowercase().replace("%20", "_")
    }

    init {
        // Opening the asset throws if no JSON exists for the country code.
        parser = AdConfigParser(InputStreamReader(context.assets.open("ads/${country.code}.json")), true)

        // Rows load asynchronously, so lookups made right after construction may still get the
        // default criteria.
        launch {
            pageCriteriaDao.getPageCriteria().forEach {
                parentChannelCache[it.key] = PageCriteriaDto(it.channel, it.subarea)
            }
        }
    }

}
