/*
 * Gathers the SDK's configuration, coroutine scope, network client, analytics and stored state
 * behind one interface, so internal code can reach them without building them.
 */
package com.melteno.hulksdk.dependency

import com.melteno.hulksdk.HulkAnalytics
import com.melteno.hulksdk.HulkConfig
import com.melteno.hulksdk.domain.HulkPreferences
import com.melteno.hulksdk.network.HulkApi
import kotlinx.coroutines.CoroutineScope

internal interface HulkDependencyResolver {
    val userAgent: String
    val config: HulkConfig
    val scope: CoroutineScope
    val hulkApi: HulkApi
    val analytics: HulkAnalytics
    val preferences: HulkPreferences
}
