// Stand-in for Welredor: the SDK configuration's limits.
package com.welredor.android.config.api.model

data class SdkConfiguration(
    val errorQuotaPeriodInSeconds: Long,
    val errorQuotaLimit: Int,
    val eventsCacheSizeLimit: Int
)
