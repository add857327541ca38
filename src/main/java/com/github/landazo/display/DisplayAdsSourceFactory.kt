/*
 * Creates a DisplayAdsSource; the Android factory builds one from the Context held by Koin.
 */
package com.github.landazo.display

interface DisplayAdsSourceFactory {
    fun create(): DisplayAdsSource
}
