/*
 * Sets up a ConfigStore for PremiumPaywallConfig under the key premium_config from three pieces.
 * The first is a deferred remote request. The second is a Moshi parser that turns a byte stream
 * into the config. The third is a supplier that opens the bundled premium/ROW.json asset as UTF-8
 * bytes.
 */
package com.lanrezo.online.domain.premium

import com.lanrezo.online.dependency.BaseDependencyResolverImpl
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig
import com.lanrezo.online.domain.settings.ConfigStore
import com.lanrezo.online.presentation.utils.ResourceUtils
import com.squareup.moshi.JsonReader

import io.reactivex.Observable

import java.io.ByteArrayInputStream
import java.util.Locale

import kotlin.text.Charsets

import okio.buffer
import okio.source

class PremiumConfigStore(dependencyResolver: DependencyResolver): ConfigStore<PremiumPaywallConfig> (
        dependencyResolver,
        "premium_config",
        Observable.defer {
            /**
             * defer builds the request only on subscription, so the country code is read then
             * rather than at construction; Locale.ENGLISH keeps lowercasing free of locale rules
             * such as the Turkish dotted i.
             */
            dependencyResolver.apiManager.settingsApi.getPremiumConfig(
                    dependencyResolver.deviceCountry.code.lowercase(Locale.ENGLISH)
            )
        },
        { inputStream ->
            BaseDependencyResolverImpl.moshi.adapter(PremiumPaywallConfig::class.java)
                    .fromJson(JsonReader.of(inputStream.source().buffer())) },
        {
            ByteArrayInputStream(ResourceUtils.getAssetsAsString(
                    dependencyResolver.applicationContext,
                    "premium/ROW.json").toByteArray(Charsets.UTF_8))}
)
