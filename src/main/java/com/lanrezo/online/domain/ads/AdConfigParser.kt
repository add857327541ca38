/*
 * Reads a JSON ad configuration once, at construction, and answers per-page queries against it:
 * the settings of one slot, and the sorted positions of all slots whose names share a prefix. The
 * tree is keyed by channel, then placement id, and ends in an array of entries, each with a "pos"
 * name and optionally "position" and "config". Both queries reach that array through posList.
 * getAdsConfig turns the matching entry's config into an AdConfig, while getAdsPositions keeps its
 * results in the positions map.
 */
package com.lanrezo.online.domain.ads

import com.lanrezo.online.domain.utils.optBoolean
import com.lanrezo.online.domain.utils.optInt
import com.lanrezo.online.domain.utils.optIntArray
import com.lanrezo.online.domain.utils.optJsonObject
import com.lanrezo.online.domain.utils.optString
import com.lanrezo.online.domain.utils.optStringArray
import com.lanrezo.online.repository.api.dto.PageCriteriaDto
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import java.io.Reader

class AdConfigParser(
    config: Reader,
    val appEmbeddedConfig: Boolean = false
) {
    /**
     * Parsing and the structure check both run inside use, so the reader is closed whether they
     * succeed or throw, and closing JsonReader also closes the caller's Reader.
     */
    private val json: JsonElement = JsonReader(config).use { jsonReader ->
        check(JsonParser.parseReader(jsonReader))
    }
    // Holds a map of ad positions for different channel and placement combinations
    // channel -> placement id -> position prefix -> positions
    private val positions: MutableMap<String, MutableMap<String, MutableMap<String, List<Int>>>> = mutableMapOf()


    // Walks the config so that a malformed structure fails at construction time
    private fun check(jsonElement: JsonElement): JsonElement {
        // asJsonObject and asJsonArray throw when an element has another type, and a placement
        // without "pos" gives null before isJsonPrimitive, so any such shape makes the constructor
        // throw.
        val channelsJson = jsonElement.asJsonObject

        channelsJson.keySet().forEach { channel ->
            val funnelsJson = channelsJson[channel].asJsonObject

            funnelsJson.keySet().forEach { funnel ->
                val placementsJson = funnelsJson[funnel].asJsonArray

                placementsJson.forEach { placementJson ->
                    placementJson.asJsonObject["pos"].isJsonPrimitive
                }
            }
        }

        return jsonElement
    }


    /**
     * Returns null when the channel or placement id is absent; a value that is present but not an
     * array throws from asJsonArray.
     */
    private fun posList(
        channel: String,
        placement: Placement
    ): JsonArray? = json.optJsonObject(channel)
        ?.get(placement.id)
        ?.asJsonArray

    fun getAdsConfig(
        pageCriteria: PageCriteriaDto,
        placement: Placement,
        pos: String
    ): AdConfig {
        val ads = posList(
            channel = pageCriteria.channel,
            placement = placement
        )

        // Takes the first entry whose "pos" equals pos exactly, so a later duplicate is ignored,
        // and "mpu_1" does not match "mpu_10". No match, or no "config" object, leads to an
        // all-default AdConfig.
        val adConfig = ads?.firstOrNull { element ->
            pos == element.optString("pos", "")
        }?.asJsonObject?.optJsonObject("config")

        return parseAdConfig(pageCriteria, adConfig)
    }

    fun getAdsPositions(
        channel: String,
        placement: Placement,
        posPrefix: String
    ): List<Int> {
        // Check if the positions for the given position prefix already exist, and return them if found
        val cachedPositions = positions[channel]?.get(placement.id)?.get(posPrefix)
        // Results for a missing channel or placement are cached too, as empty lists.
        if (cachedPositions != null) {
            return cachedPositions
        }

        // Parse the ad positions from the configuration
        val posArray = posList(channel, placement)
        // Example: entries mpu_1 (position 5), mpu_2 (position 2) and banner (position 0) with
        // prefix "mpu" give [2, 5]. An entry without "position" adds -1, which sorts first, and an
        // empty prefix matches every entry.
        val parsedPositions = posArray
            ?.filter { element ->
                val pos = element.optString("pos", "")
                pos.startsWith(posPrefix)
            }?.map { element ->
                // Get the 'position' attribute and parse it to an int
                element.optInt("position", notSetValue = -1)
            }
            ?.sorted() ?: emptyList()

        // Initialize the nested maps if they don't exist
        positions.getOrPut(channel) { mutableMapOf() }
            .getOrPut(placement.id) { mutableMapOf() }
            .put(posPrefix, parsedPositions)

        return parsedPositions
    }

    private fun parseAdConfig(
        pageCriteria: PageCriteriaDto,
        adConfigJson: JsonObject?
    ): AdConfig {
        // With no config object, the result keeps the constructor defaults, enabled = false
        // included, and sets only pageCriteria.
        val adConfig = adConfigJson ?: return AdConfig(
            pageCriteria = pageCriteria
        )


        // Most defaults passed here match the AdConfig constructor's defaults for the same fields.
        val enabled = adConfig.optBoolean("enabled", false)
        val sizes = parseSizes(adConfig)
        val position = adConfig.optInt("position", notSetValue = -1)
        val positions = adConfig.optIntArray("positions", emptyList())
        val adLoadingStrategy = adConfig.optString("adLoadingStrategy", "sequence")
            .let(AdLoadingStrategy.Companion::from)
        val refresh = adConfig.optInt("refresh", 0)
        val frequency = adConfig.optInt("frequency", 0)
        val expandable = adConfig.optBoolean("expandable", false)
        val adaptive = adConfig.optBoolean("adaptive", false)
        val measure = adConfig.optBoolean("measure", false)
        val midArticleRefresh = adConfig.optBoolean("midArticleRefresh", false)
        val provider = parseAdProvider(adProviderJson = adConfig.optJsonObject("provider"))
        val headerBidders = parseHeaderBidders(adConfig)

        return AdConfig(
            enabled = enabled,
            sizes = sizes,
            position = position,
            positions = positions,
            loadingStrategy = adLoadingStrategy,
            provider = provider,
            refresh = refresh,
            frequency = frequency,
            expandable = expandable,
            adaptive = adaptive,
            measure = measure,
            midArticleRefresh = midArticleRefresh,
            headerBidders = headerBidders,
            pageCriteria = pageCriteria
        )
    }

    private fun parseHeaderBidders(adConfig: JsonObject): List<HeaderBidders> {
        // Each id goes through HeaderBidders.fromId, keeping the config's order and any
        // duplicates.
        return adConfig.optStringArray("headerBidders", emptyList())
            .map(HeaderBidders.Companion::fromId)
    }

    private fun parseAdProvider(adProviderJson: JsonObject?): AdProvider {
        // A missing provider object gives AdProvider("default"); inside an object, row and column
        // default to 1.
        val adProvider = adProviderJson ?: return AdProvider("default")

        val provider = adProvider.optString("provider", "default")
        val pid = adProvider.optString("pid")
        val cid = adProvider.optString("cid")
        val eid = adProvider.optString("eid")
        val autoplay = adProvider.optBoolean("autoplay", false)
        val row = adProvider.optInt("row", notSetValue = 1)
        val column = adProvider.optInt("column", notSetValue = 1)

        return AdProvider(
            provider = provider,
            pid = pid,
            cid = cid,
            eid = eid,
            row = row,
            column = column,
            autoplay = autoplay
        )
    }

    /**
     * Size ids map through MolAdSize.fromId in order; this list later feeds AdConfig.adSizes.
     */
    private fun parseSizes(adConfig: JsonObject) = adConfig.optStringArray("adSizes", emptyList())
        .map(MolAdSize.Companion::fromId)
}
