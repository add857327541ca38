@file:JvmName("SplashAdKt")

package com.lanrezo.online.presentation.splash

import android.content.Context

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.GlobalSettingsUpdater

/**
 * Local path of the cached background image. It is null when the path cannot be resolved.
 */
internal fun SplashAdConfig.backgroundImageFile(context: Context): String? {
    return GlobalSettingsUpdater.getSplashAdPath(
            DependencyResolverImpl.getInstance(),
            context,
            this.backgroundImage)
}

/**
 * Local path of the cached logo image. It is null when the config has no logo image.
 */
internal fun SplashAdConfig.logoImageFile(context: Context): String? {
    return GlobalSettingsUpdater.getSplashAdPath(
            DependencyResolverImpl.getInstance(),
            context,
            this.logoImage)
}

/**
 * Tints every layer of the animation with the one colour.
 */
internal fun LottieAnimationView.setLottieColorFilter(color: Int) {
    addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) { SimpleColorFilter(color) }
}
