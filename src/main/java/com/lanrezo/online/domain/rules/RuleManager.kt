/*
 * Holds channel-level rules: the default home channel per country, the sharing label per channel,
 * and whether channels may be refetched. Update checks and update records both go through the
 * shared FetchChannelMemory instance: canChannelBeUpdated and getUpdatableChannels query it, and
 * setChannelUpdated records a fetch, so later checks depend on those records. The application
 * context and settings come from DependencyResolverImpl.
 */
package com.lanrezo.online.domain.rules

import android.content.Context
import com.lanrezo.online.constants.NavigationMethod
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.domain.channel.FetchChannelMemory
import com.lanrezo.online.presentation.application.services.DeepFetchJobService
import com.lanrezo.online.presentation.utils.ArticleUtility

object RuleManager {

    fun getLowPriorityImagesNumber(): Int {
        // Returns the stored image-count setting unchanged.
        return DependencyResolverImpl.getInstance().settingStore.imageCountSetting
    }

    @JvmStatic
    fun getDefaultChannel(countryCode: Profile.Country): String {
        // ROW and any unlisted country both map to "home".
        return when {
            Profile.CountryCodes.ROW == countryCode -> {
                "home"
            }

            Profile.CountryCodes.US == countryCode -> {
                "ushome"

            }

            Profile.CountryCodes.AU == countryCode -> {
                "auhome"
            }

            else -> {
                "home"
            }
        }
    }

    fun isNewsLayout(channelSn: String): Boolean {
        // True for any code containing "home" (so "ushome" and "auhome" too) or equal to "news".
        return channelSn.contains("home") || channelSn == "news"
    }

    @JvmStatic
    fun getSharingViaByChannelSn(channelSn: String?): String {
        // Matching ignores case; null matches nothing and gets the default label.
        return when {
            "sport".equals(channelSn, ignoreCase = true) -> {
                "MailSport"
            }
            "usshowbiz".equals(channelSn, ignoreCase = true)
                    || "tvshowbiz".equals(channelSn, ignoreCase = true) -> {
                "LanreZoCeleb"
            }
            "femail".equals(channelSn, ignoreCase = true) -> {
                "Femail"
            }
            else -> {
                "AlmeLia"
            }
        }
    }

    @JvmStatic
    fun canChannelBeUpdated(
        @NavigationMethod.Source sourceId: String,
        channelCode: String,
        sortType: ChannelFetcher.SortType
    ): Boolean {
        // Only the listed sources consult the fetch memory; any other source is always allowed to
        // update.
        return when (sourceId) {
            "HORIZONTAL_MENU",
            "DRAWER_MENU",
            "PULL_TO_REFRESH",
            "NOTIFICATION",
            "TABLET_VIEW_PAGER",
            "VIEW_PAGER" -> {
                FetchChannelMemory.get().canUpdateChannel(channelCode, sortType)
            }
            else -> {
                true
            }
        }
    }

    fun getUpdatableChannels(
        channels: List<String>,
        sortType: ChannelFetcher.SortType
    ): List<String> {
        return getUpdatableChannels(channels, sortType, true)
    }

    fun getUpdatableChannels(
        channels: List<String>,
        sortType: ChannelFetcher.SortType,
        checkServiceRunning: Boolean
    ): List<String> {
        val list = mutableListOf<String>()
        val context = DependencyResolverImpl.getInstance().application

        // While DeepFetchJobService runs, nothing is reported as updatable; the two-argument
        // overload always makes this check.
        if (checkServiceRunning && ChannelFetcher.isServiceRunning(
                DeepFetchJobService::class.java,
                context
            )
        ) {
            return mutableListOf()
        }

        channels.forEach { channel ->
            val checkType = ArticleUtility.correctChannelSortType(sortType, channel)
            if (FetchChannelMemory.get().canUpdateChannel(channel, checkType)) {
                list.add(channel)
            }
        }
        return list
    }

    @JvmStatic
    fun setChannelUpdated(channel: String?, sortType: ChannelFetcher.SortType?) {
        // The !! casts throw NullPointerException if either argument is null.
        FetchChannelMemory.get().setChannelUpdated(channel!!, sortType!!)
    }

    fun setChannelUpdated(channel: String?, sortType: ChannelFetcher.SortType?, time: Long) {
        FetchChannelMemory.get().setChannelUpdated(channel!!, sortType!!, time)
    }
}
