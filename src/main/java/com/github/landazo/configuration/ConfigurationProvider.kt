/*
 * Exposes the current configuration as a state flow that callers read or collect.
 */
package com.github.landazo.configuration

import kotlinx.coroutines.flow.StateFlow

interface ConfigurationProvider {
    val configuration: StateFlow<Configuration>
}
