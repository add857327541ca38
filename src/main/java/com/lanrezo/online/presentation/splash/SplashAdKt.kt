@file:JvmName("SplashAdKt")

package com.lanrezo.online.presentation.splash

import android.content.Context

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
