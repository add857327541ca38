/*
 * Nullable counterpart of ConfigVersions, each value optional.
 */
package com.lanrezo.online.presentation.developer

data class ConfigVersionsData(
    val settings: Int?,
    val privacy: Int?,
    val ads: Int?
) {
    /**
     * Built from ConfigVersions, all three fields are non-null.
     */
    constructor(configVersions: ConfigVersions) : this(
        configVersions.settings,
        configVersions.privacy,
        configVersions.ads
    )
}
