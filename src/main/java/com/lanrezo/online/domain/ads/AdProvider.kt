/*
 * Describes one ad slot: the provider name, three optional ids, a grid position that defaults to
 * row 1 and column 1, and an optional autoplay flag.
 */
package com.lanrezo.online.domain.ads

data class AdProvider(val provider: String,
                      val pid: String? = null,
                      val cid: String? = null,
                      val eid: String? = null,
                      val row: Int = 1,
                      val column: Int = 1,
                      val autoplay: Boolean? = null) {
    companion object {
        const val interstitial = "interstitial"
        const val defaultProvider = "default"
    }
}
