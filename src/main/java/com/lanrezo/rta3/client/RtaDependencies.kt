/*
 * Bundles an id persistence store with an OkHttp client into one value.
 */
package com.lanrezo.rta3.client

import okhttp3.OkHttpClient

data class RtaDependencies(
        val persistence: RtaIdPersistence,
        val okHttpClient: OkHttpClient
)
