/*
 * Sends one trackFromTheWeb event holding the platform's lowercased name and the action's constant
 * name, such as no_recommendations. When outbrainData is given, it also copies four widget ids
 * from camelCase keys into lowercase fields.
 */
@file:JvmName("TrackingFromTheWebActionsKt")

package com.lanrezo.online.presentation.application.tracking

import android.content.Context

import co.uk.almelia.android.framework.tracking.TrackEvent

import java.util.Locale

fun TrackingFromTheWebActions.send(context: Context, platform: FromTheWebPlatform, outbrainData: Map<String, Any?>? = null) {
    TrackEvent
        .create("trackFromTheWeb")
        .local("platform", platform.name.lowercase(Locale.ROOT))
        .local("action", this.toString())
        .apply {
            outbrainData?.let {
                // A missing key or a non-String value is passed as null.
                local("parentwidgetid", it["parentWidgetId"] as? String)
                local("servedparentwidgetid", it["servedParentWidgetId"] as? String)
                local("servedwidgetid", it["servedWidgetId"] as? String)
                local("widgetid", it["widgetId"] as? String)
            }
        }
        .build()
        .fire(context)
}
