package com.lanrezo.online.domain.settings

import android.text.TextUtils
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.utils.ArticleUtility
import java.util.LinkedList
import timber.log.Timber

/**
 * Splits the merged channel config into favourite, other and hidden lists. The lists are rebuilt
 * only by channelChanged.
 */
class ChannelData(private val channelProvider: ChannelConfigProvider) {

    private var favChannels: MutableList<ChannelSettings> = ArrayList()
    private var otherChannels: MutableList<ChannelSettings> = ArrayList()
    private var hiddenChannels: MutableList<ChannelSettings> = ArrayList()

    init {
        // The lists are built at construction, so the provider must already return usable channel
        // lists here.
        channelChanged()
    }

    /**
     * Builds a new list on every call, ordered favourites, then others, then hidden.
     */
    val allChannels: List<ChannelSettings>
        get() {
            val list = ArrayList<ChannelSettings>()
            list.addAll(favChannels)
            list.addAll(otherChannels)
            list.addAll(hiddenChannels)
            return list
        }

    val visibleChannels: List<ChannelSettings>
        get() {
            val list = ArrayList<ChannelSettings>()
            list.addAll(favChannels)
            list.addAll(otherChannels)
            return list
        }

    /**
     * Returns an index into visibleChannels, not allChannels. Returns -1 for an empty name or when
     * no channel code equals ArticleUtility.src(name).
     */
    fun getPositionForChannel(channelName: String?): Int {
        if (TextUtils.isEmpty(channelName)) {
            Timber.w("channelName missing in getPositionForChannel() invocation!!!")
            return -1
        }

        channelName?.let {
            val src = ArticleUtility.src(it)

            var i = 0
            for (channelSettings in this.visibleChannels) {
                if (src == channelSettings.channelCode) {
                    return i
                }
                i++
            }
        }

        return -1
    }

    val favorites: List<String>
        get() {
            val list = ArrayList<String>(this.favChannels.size)
            var i = 0
            val size = this.favChannels.size
            while (i < size) {
                list.add(this.favChannels[i].channelCode)
                i++
            }
            return list
        }

    fun channelChanged() {
        val mergedChannels = mergeConfigs(
            channelProvider.globalChannels,
            channelProvider.userChannels
        )

        val viewedBadges = channelProvider.visitedChannelBadges

        // New lists are assigned instead of clearing the old ones. A list already returned by
        // favoriteChannels keeps its previous contents.
        favChannels = ArrayList()
        otherChannels = ArrayList()
        hiddenChannels = ArrayList()

        for (channel in mergedChannels) {
            var channelSettings = channel

            // skip invisible channels
            if (!channelSettings.isVisible) {
                continue
            }

            // drop the badge of channels that were already visited
            if (channelSettings.isBadge && viewedBadges.contains(channelSettings.channelCode)) {
                channelSettings = channelSettings
                    .builder()
                    .setBadge(false)
                    .build()
            }

            // put into favorites, visible or hidden list
            when (channelSettings.state and 3) {
                // Only the low two bits of state count: 1 is favourite, 2 is hidden and 0 is
                // other. A value of 3 matches no branch, so the channel is dropped.
                1 -> favChannels.add(channelSettings)
                2 -> hiddenChannels.add(channelSettings)
                0 -> otherChannels.add(channelSettings)
            }
        }
    }

    /**
     * Returns the live favourites list, not a copy.
     */
    val favoriteChannels: List<ChannelSettings>
        get() = favChannels

    /**
     * Merges two configs
     *
     * @param globalList - a list of channelSettings sent for all users
     * @param userList   - a list of channelSettings visible for user
     * @return user config merged with geo config, ready to use by UI
     */
    private fun mergeConfigs(
        globalList: List<ChannelSettings>,
        userList: List<ChannelSettings>
    ): List<ChannelSettings> {
        // without a user list the global list is used as it is
        val hasSyncedUserConfig = userList.isNotEmpty()
        val favs = ArrayList<ChannelSettings>()
        val common = ArrayList<ChannelSettings>()
        val hidden = ArrayList<ChannelSettings>()
        val merged = ArrayList<ChannelSettings>()

        if (hasSyncedUserConfig) {
            for (userSettings in userList) {
                // This lookup relies on ChannelSettings equality, not on matching channel codes.
                var index = globalList.indexOf(userSettings)
                if (index < 0) {
                    // a global channel with a subchannel of the same title counts as found
                    loop@ for (settings in globalList) {
                        for (subchannel in settings.subChannels) {
                            if (subchannel.title == userSettings.title) {
                                // Index 0 only marks the subchannel match. The hidden check below
                                // then reads the first global channel, not the parent that
                                // matched.
                                index = 0
                                break@loop
                            }
                        }
                    }
                }

                if (!userSettings.isVisible) {
                    continue
                }

                // non user topics must exist in the global list and must not be hidden there
                if (!userSettings.isUserTopic && (index < 0 || globalList[index].isHidden)) {
                    continue
                }

                // add to appropriate container depending on state
                when (userSettings.state and 3) {
                    1 -> favs.add(userSettings)
                    2 -> hidden.add(userSettings)
                    0 -> common.add(userSettings)
                }
            }

            // Merged order is favourites, then common, then hidden, following the user's list
            // within each group.
            merged.addAll(favs)
            merged.addAll(common)
            merged.addAll(hidden)

            var visibleNum = 0

            for (i in globalList.indices) {
                val settings = globalList[i]
                // add global channels that are missing and not hidden
                if (!merged.contains(settings) && !settings.isHidden) {
                    // A missing non-favourite global channel goes to its own global index once
                    // that index lies beyond the front slots filled so far. Otherwise it goes to
                    // visibleNum, which then advances. Example: the first missing channel at
                    // global index 0 goes to 0 and visibleNum becomes 1; a later one at global
                    // index 3 goes to 3.
                    if (visibleNum < i && !settings.isFavourite) {
                        merged.add(i, settings)
                    } else {
                        merged.add(visibleNum++, settings)
                    }
                }
            }

            lockHomeChannelWithGeoSwitch(globalList, merged)
            // LinkedHashSet drops equal duplicates and keeps the first occurrence in order.
            return LinkedList(LinkedHashSet(merged))
        } else {
            val copy = ArrayList(globalList)
            lockHomeChannelWithGeoSwitch(globalList, copy)
            return LinkedList(LinkedHashSet(copy))
        }
    }

    private fun lockHomeChannelWithGeoSwitch(
        globalList: List<ChannelSettings>,
        syncedChannelSettings: MutableList<ChannelSettings>
    ) {
        val geo = channelProvider.homeChannelGeo

        // determine home codes for home and latest for users selected by geo
        val homeCodes = mapOf(
                Profile.CountryCodes.UK.code to "home",
                Profile.CountryCodes.US.code to "ushome",
                Profile.CountryCodes.AU.code to "auhome"
        )

        // do not assume any hardcoded indexes of any channelSettings here.

        // look for home channelSettings that matches code in geo map
        var homeIndex = -1

        for (i in globalList.indices) {
            val globalItem = globalList[i]
            if (homeCodes[geo] == globalItem.channelCode) {
                homeIndex = i
                break
            }
        }

        // without a home channel in the global list there is nothing to lock
        if (homeIndex >= 0) {
            val geoHome = globalList[homeIndex]

            // When a geo home channel is found, the list must not be empty.
            val currentHome = syncedChannelSettings[0]
            if (geoHome != currentHome) {

                // generate state change
                val newGeo = geoHome
                    .builder()
                    .setState(1)
                    .build()

                // When the first entry is another country's home, the two swap. The old home is
                // set to state 0 and placed where the geo home sits in this list (or near its
                // global index when absent), and the new home goes to 0. Otherwise the geo home is
                // removed by equality and reinserted at the front, shifting the rest.
                if (homeCodes.containsValue(currentHome.channelCode)) {
                    // it was some other country home topic
                    val oldHome = currentHome
                        .builder()
                        .setState(0)
                        .build()
                    val geoIndex = syncedChannelSettings.indexOf(geoHome)
                    if (geoIndex > 0) {
                        syncedChannelSettings[geoIndex] = oldHome
                    } else {
                        syncedChannelSettings.add(homeIndex.coerceIn(1, syncedChannelSettings.size), oldHome)
                    }
                    // put new
                    syncedChannelSettings[0] = newGeo
                } else {
                    // remove it from list
                    syncedChannelSettings.remove(geoHome)
                    // put new
                    syncedChannelSettings.add(0, newGeo)
                }
            }
        }

        // now fix all channelSettings that reference latest

        val latestCodes = mapOf(
                Profile.CountryCodes.UK.code to "latest",
                Profile.CountryCodes.US.code to "uslatest",
                Profile.CountryCodes.AU.code to "aulatest"
        )
        // get desired code for current country, fallback on uk
        val latestCode = latestCodes[geo] ?: "latest"

        // Every latest-type code is rewritten to the current country's code. For example, with US
        // geo, both "latest" and "aulatest" become "uslatest". Replacing with set keeps the list
        // size, so this iteration stays valid.
        for ((index, item) in syncedChannelSettings.withIndex()) {
            // find any latest channelSettings
            if (latestCodes.values.contains(item.channelCode)) {
                // generate a change
                val newGeoLatest = item
                    .builder()
                    .setChannelCode(latestCode)
                    .build()
                // put a change to list
                syncedChannelSettings[index] = newGeoLatest
            }
        }
    }

    interface ChannelConfigProvider {
        val userChannels: List<ChannelSettings>

        val globalChannels: List<ChannelSettings>

        var homeChannelGeo: String

        val visitedChannelBadges: Set<String>

        val isVideoChannelEnabled: Boolean
    }
}
