/*
 * Holds the checks SplashAdViewModel uses to decide eligibility: screen space, a config's active
 * date window, whether its images are cached, and the calendar-day match for the daily limit.
 */
@file:JvmName("SplashAdViewModelKt")

package com.lanrezo.online.presentation.splash

import android.content.Context
import android.graphics.Point

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.GlobalSettingsUpdater
import com.lanrezo.online.presentation.utils.FileSystem
import com.lanrezo.online.presentation.utils.ViewUtils

import java.util.Calendar
import java.util.Date

import timber.log.Timber

/*
 * Checks that more than 240dp of vertical space remain below an area of width * 1.2.
 */
internal fun Context.checkDisplaySize(displaySize: Point): Boolean {
    // Subtracts 1.2 times the width from the height in pixels; for 1080x2340 this leaves 2340 -
    // 1296 = 1044 px before conversion to dp.
    val heightPx = displaySize.y - (displaySize.x * 1.2f)
    val heightDp = ViewUtils.getDpFromPx(this, heightPx.toInt())
    Timber.d("Vertical space for SplashAd: $heightDp")
    return heightDp > 240
}

internal fun SplashAdConfig.checkDateRange(now : Date = Date()):Boolean {
    // Both bounds are exclusive, so a time exactly at startDate or endDate is out of range.
    val result = now.after(startDate) && now.before(endDate)
    Timber.d("SplashAd date in range: $result")
    return result
}

internal fun SplashAdConfig.checkImagesAreCached(dependencyResolver: DependencyResolverImpl): Boolean {
    val context = dependencyResolver.appContext
    val fileSystem: FileSystem = dependencyResolver.fileSystem
    val bgImage = fileSystem.exists(GlobalSettingsUpdater.getSplashAdPath(dependencyResolver, context, this.backgroundImage)?: "")
    // A missing logo passes, but the background image file must always exist.
    val logoImage = (this.logoImage == null) || fileSystem.exists(GlobalSettingsUpdater.getSplashAdPath(dependencyResolver, context, this.logoImage)?: "")
    val result = bgImage && logoImage
    Timber.d("SplashAd images ready: $result")
    return result
}

/**
 * Only day, month and year are compared, so any two times on the same date match regardless of
 * hour.
 */
internal fun sameDay(a: Calendar, b: Calendar): Boolean =
        (a[Calendar.DAY_OF_MONTH] == b[Calendar.DAY_OF_MONTH]
                && a[Calendar.MONTH] == b[Calendar.MONTH]
                && a[Calendar.YEAR] == b[Calendar.YEAR])
