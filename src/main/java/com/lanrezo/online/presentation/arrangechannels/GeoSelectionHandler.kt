/*
 * Applies a chosen geo by setting the Compose state first, so the UI recomposes, and then storing
 * it as homeChannelGeo in the shared setting store.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.runtime.MutableState
import com.lanrezo.online.dependency.DependencyResolverImpl

class GeoSelectionHandler(private val selectedGeo: MutableState<String>) : (String) -> Unit {
    override fun invoke(geo: String) {
        selectedGeo.value = geo
        DependencyResolverImpl.getInstance().settingStore.homeChannelGeo = geo
    }
}
