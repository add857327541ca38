/*
 * Declares what feature code uses to read experiment outcomes, and turns the server JSON into an
 * MvtConfig. JSON keys become group names, each mapped to a list of intervals; an implementation
 * later picks the label of the interval that holds the device's stored permille. The boolean and
 * number getters are thin readers over resolveGroup.
 */
package com.lanrezo.online.domain.mvt

import com.lanrezo.online.domain.mvt.model.MvtConfig
import com.lanrezo.online.domain.mvt.model.MvtGroup
import com.lanrezo.online.domain.mvt.model.MvtInterval
import com.lanrezo.online.domain.viewmore.entities.optStringArray
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedList

interface MvtManager {

    val availableGroups : Map<String, MvtGroup>
    val groups : Map<String, String>

    fun resolveGroup(mvtGroup: String, groupOurAds: String): String
    fun setGroupValue(group : MvtGroup, newValue: String)

    fun previewTextLines() : Int?
    fun getBiddingTimeout() : Int

    val isPremiumEnabled: Boolean
    val isNoAdsEnabled: Boolean
    fun isOutbrainEnabled() : Boolean
    fun isOpenWebDisabled(): Boolean
    fun isOzoneDisabled(): Boolean
    fun isHulkEnabled(): Boolean
    val isWelredorEnabled: Boolean
    fun isAlertCenterEnabled(): Boolean
    fun isAdFreeEnabled(): Boolean
    val isFentenoEnabled: Boolean

    companion object {

        /**
         * Returns null only for a null object; otherwise every key whose value is an array becomes
         * a group, even one left with no intervals.
         */
        fun parseConfig(jsonObject: JSONObject?): MvtConfig? {
            if (jsonObject == null) {
                return null
            }
            val iterable = jsonObject.keys()
            val groups: MutableMap<String, MvtGroup> = HashMap()
            while (iterable.hasNext()) {
                val groupName: String = iterable.next()
                val intervals: MutableList<MvtInterval> = LinkedList()
                // A key whose value is not an array is skipped and never becomes a group.
                val jsonArray: JSONArray = jsonObject.optJSONArray(groupName) ?: continue
                val length: Int = jsonArray.length()
                for (i in 0 until length) {
                    val intervalObject: JSONObject? = jsonArray.optJSONObject(i)
                    if (intervalObject != null) {
                        val intervalArray: JSONArray? = intervalObject.optJSONArray("interval")
                        // Entries that are not objects or lack an interval array are dropped
                        // silently.
                        if (intervalArray != null) {
                            val label: String = intervalObject.optString("label", "")
                            // A missing bound reads as 0, so an interval of [500] becomes 500..0,
                            // which no permille falls in.
                            val start: Int = intervalArray.optInt(0)
                            val end: Int = intervalArray.optInt(1)
                            val targetCountries: List<String>? = intervalObject.optStringArray("countries")
                            val minVersion = intervalObject.optInt("minVersion", 0)
                            // These defaults make an interval apply to every version and to
                            // tablets when the keys are absent.
                            val maxVersion = intervalObject.optInt("maxVersion", Int.MAX_VALUE)
                            val tablet = intervalObject.optBoolean("tablet", true)
                            intervals.add(MvtInterval(label, start, end, targetCountries, minVersion, maxVersion, tablet))
                        }
                    }
                }
                groups[groupName] = MvtGroup(groupName, intervals)
            }
            return MvtConfig(groups)
        }
    }

}
