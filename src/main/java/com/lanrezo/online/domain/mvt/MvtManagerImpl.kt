/*
 * Resolves each experiment group to one label for this device and caches it in memory.
 * resolveGroup reads the group's intervals from global settings, asks MvtStore for the device's
 * permille, filters intervals by locale country, minimum version and tablet flag, and returns the
 * first matching label or the fallback. setGroupValue writes a new permille and empties the cache
 * so later reads see it; the feature getters call resolveGroup with an empty fallback and compare
 * the label with an MvtGroups constant.
 */
package com.lanrezo.online.domain.mvt

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.mvt.model.MvtConfig
import com.lanrezo.online.domain.mvt.model.MvtGroup
import timber.log.Timber
import java.util.Locale

class MvtManagerImpl(private val dependencyResolver: DependencyResolver) : MvtManager {

    /**
     * Keyed by group name joined with the fallback, so one group asked with two fallbacks is
     * cached twice.
     */
    private val resolved: MutableMap<String, String> = LinkedHashMap()

    override fun resolveGroup(name: String, fallback: String): String {

        val resources = dependencyResolver.resources
        when (name) {
            // These two groups return the fallback when app resources turn the feature off,
            // checked ahead of the cache on every call.
            MvtGroups.premium -> if (!resources.getBoolean(R.bool.isSubscriptionAvailable)) return fallback
            MvtGroups.alertsCenter -> if (!resources.getBoolean(R.bool.notifications)) return fallback
        }

        val key = name + fallback
        val value = resolved[key]
        if (value != null) {
            return value
        }

        val mvStore = dependencyResolver.mvtStore
        val mvtConfig: MvtConfig? = dependencyResolver.globalSettings.mvtConfig
        if (mvtConfig != null) {
            val group: MvtGroup? = mvtConfig.groups[name]
            if (group != null) {

                val groupInterval: Int = mvStore.groupPermille(name)

                Timber.d("MvtManager - group $name: $groupInterval")

                // Country comes from the default locale; an interval with a null or empty country
                // list matches any country.
                val countryCode = Locale.getDefault().country
                val isTablet = mvStore.context.resources.getBoolean(R.bool.isTablet)

                for (interval in group.intervals) {

                    if (interval.countries?.isEmpty() == false) {
                        if (!interval.countries.contains(countryCode)) {
                            Timber.d("MvtManager - $name not a target country: $countryCode")
                            continue
                        }
                    }

                    // 2809 is this app's version code
                    if (interval.minVersion > 2809) {
                        Timber.d("MvtManager - $name not supported by this app version: ${interval.minVersion}")
                        continue
                    }

                    if (!interval.tablet && isTablet) {
                        Timber.d("MvtManager - $name not supported on tablet: ${interval.tablet}")
                        continue
                    }

                    // Both bounds are inclusive: permille 312 against interval 0..499 returns its
                    // label, while 500 moves on to the next interval in config order.
                    if (interval.start <= groupInterval && groupInterval <= interval.end) {
                        val label: String = interval.label
                        Timber.d("MvtManager - $name label $label")
                        resolved[key] = label
                        return label
                    }
                }

                // Only here is the fallback cached; a missing config or group returns it uncached,
                // so the lookup runs again next call.
                Timber.d("MvtManager - $name label $fallback (fallback - no interval found)")
                resolved[key] = fallback
                return fallback
            }
        }

        return fallback
    }

    override val availableGroups: Map<String, MvtGroup>
        get() = dependencyResolver.globalSettings.mvtConfig?.groups ?: emptyMap()

    override val groups: Map<String, String>
        get() {
            val config = dependencyResolver.globalSettings.mvtConfig ?: return emptyMap()
            val groups = LinkedHashMap<String, String>()
            for (groupName in config.groups.keys) {
                // An empty result marks a group with no matching label, which is left out of the
                // map.
                val groupValue = resolveGroup(groupName, "")
                if (groupValue.isNotEmpty()) groups[groupName] = groupValue
            }
            return groups
        }

    override fun setGroupValue(group: MvtGroup, newValue: String) {
        val interval = group.intervals.firstOrNull { it.label == newValue }
        // The lower bound is stored so resolveGroup lands inside that interval; an unknown label
        // stores -1, which makes MvtStore draw a new random permille on the next read.
        val permille = interval?.let { minOf(it.start, it.end) } ?: -1
        dependencyResolver.mvtStore.setGroupPermille(group.name, permille)
        // Without clearing, labels resolved before the change would keep being returned.
        resolved.clear()
    }

    /**
     * null when no preview text line count is set
     */
    override fun previewTextLines() = when (resolveGroup(MvtGroups.previewText, "")) {
        MvtGroups.previewText0 -> 0
        MvtGroups.previewText1 -> 1
        MvtGroups.previewText2 -> 2
        MvtGroups.previewText3 -> 3
        else -> null
    }

    /**
     * Bidding auction timeout
     */
    override fun getBiddingTimeout(): Int {
        val timeout = resolveGroup(MvtGroups.biddingTimeout, "")
        if (timeout.startsWith(MvtGroups.biddingTimeoutPrefix)) {
            val intValue: Int? = timeout.substring(MvtGroups.biddingTimeoutPrefix.length).toIntOrNull()
            if (intValue != null) {
                return intValue
            }
        }
        // Used when the label is empty, lacks the prefix or has a non-numeric tail such as
        // biddingX.
        return 1000
    }

    override val isPremiumEnabled: Boolean get() = resolveGroup(MvtGroups.premium, "") == MvtGroups.premiumEnabled

    override val isNoAdsEnabled: Boolean get() {
        when (resolveGroup(MvtGroups.noAds, "")) {
            MvtGroups.noAdsEnabled -> return true
            MvtGroups.noAdsNoOBEnabled -> return true
            else -> return false
        }
    }

    /**
     * Only the two noAds labels that exclude it turn this off; any other label, including none,
     * leaves it on.
     */
    override fun isOutbrainEnabled(): Boolean {
        when (resolveGroup(MvtGroups.noAds, "")) {
            MvtGroups.noAdsNoOBEnabled -> return false
            MvtGroups.noOBEnabled -> return false
            else -> return true
        }
    }

    override fun isOpenWebDisabled(): Boolean = resolveGroup(MvtGroups.openWeb, "") == MvtGroups.openWebDisabled

    override fun isOzoneDisabled(): Boolean = resolveGroup(MvtGroups.ozone, "") == MvtGroups.ozoneDisabled

    override fun isHulkEnabled(): Boolean = resolveGroup(MvtGroups.hulk, "") != MvtGroups.hulkOff

    override val isWelredorEnabled: Boolean get() = resolveGroup(MvtGroups.welredor, "") != MvtGroups.welredorOff

    override fun isAlertCenterEnabled(): Boolean = resolveGroup(MvtGroups.alertsCenter, "") == MvtGroups.alerts_test

    override fun isAdFreeEnabled(): Boolean {
        return resolveGroup(MvtGroups.adFreeDialog, "") == MvtGroups.adFreeDialog
    }

    override val isFentenoEnabled: Boolean get() {
        return resolveGroup(MvtGroups.fenteno, "") == MvtGroups.fentenoEnabled
    }
}
