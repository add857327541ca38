/*
 * Decides whether a geoblocked resource may be shown in the user's country. That country comes
 * from the constructor or else the default locale and is kept lowercase; a JSON variant parses the
 * geoblock with Moshi before the same check.
 */
package com.lanrezo.online.presentation.home.observables

import com.lanrezo.online.repository.toEntity
import com.lanrezo.online.repository.api.dto.GeoblockDto
import com.lanrezo.online.repository.api.pojo.article.content.Geoblock
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.util.Locale

class GeoblockFilters(userCountry : String?) {

    private val userCountry : String
    private val moshi : Moshi

    init {
        this.userCountry = (userCountry ?: Locale.getDefault().country).lowercase()
        this.moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }

    fun isResourceAvailable(geoblock: String?) : Boolean {
        val jsonAdapter = moshi.adapter(GeoblockDto::class.java)
        return isResourceAvailable(geoblock?.let { jsonAdapter.fromJson(it).toEntity() });
    }

    fun isResourceAvailable(geoblock: Geoblock?) : Boolean {

        if (geoblock == null) return true

        // A country matches in lowercase or uppercase: a whitelist [DE] allows only "de", while
        // with isWhitelist false the same list blocks only "de".
        if (!geoblock.countries.contains(userCountry) &&
            !geoblock.countries.contains(userCountry.uppercase(Locale.ENGLISH))) {
            return !geoblock.isWhitelist
        }

        return geoblock.isWhitelist
    }
}
