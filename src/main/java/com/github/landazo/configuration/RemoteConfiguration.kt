/*
 * Two boolean feature switches; the default instance enables both and seeds the default
 * configuration.
 */
package com.github.landazo.configuration

data class RemoteConfiguration(
    val useAniview: Boolean,
    val useSentry: Boolean
) {
    companion object {
        val default = RemoteConfiguration(
            useAniview = true,
            useSentry = true
        )
    }
}
