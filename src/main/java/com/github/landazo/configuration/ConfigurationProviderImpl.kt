/*
 * Seeds a mutable state flow with the default configuration; holders of this type can assign new
 * values.
 */
package com.github.landazo.configuration

import kotlinx.coroutines.flow.MutableStateFlow

internal class ConfigurationProviderImpl : ConfigurationProvider {
    override val configuration = MutableStateFlow(Configuration.default)
}
