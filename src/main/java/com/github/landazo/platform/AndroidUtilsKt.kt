/*
 * Generates random UUID strings and classifies the device. It reads the Context from the Koin root
 * scope, so Koin must already hold one.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
@file:JvmName("AndroidUtilsKt")

package com.github.landazo.platform

import android.content.Context
import com.github.landazo.dependencyinjection.ensureKoin
import java.util.UUID

fun newRandomUuid() = UUID.randomUUID().toString()

fun deviceType(): DeviceType {
    val context = ensureKoin().scopeRegistry.rootScope.get<Context>()
    // 600dp smallest width is the cut-off. For example, 599 gives PHONE and 600 gives TABLET.
    return if (context.resources.configuration.smallestScreenWidthDp >= 600) DeviceType.TABLET else DeviceType.PHONE
}
