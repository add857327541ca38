/*
 * Wraps the remote settings and re-exposes their two switches as getters, with a default built
 * from the remote default.
 */
package com.github.landazo.configuration

@Suppress("MemberVisibilityCanBePrivate")
data class Configuration(val remoteConfiguration: RemoteConfiguration) {
    companion object {
        val default = Configuration(RemoteConfiguration.default)
    }

    val useAniview get() = remoteConfiguration.useAniview
    val useSentry get() = remoteConfiguration.useSentry
}
