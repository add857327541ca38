/*
 * States a native ad resolver moves through. Most of them carry the media URL, Preparing carries
 * the VAST text, and Stopped records whether the ad was skipped.
 */
package com.syritia.adplayer.player.native_

sealed class NativeAdsResolverState {
    data class Loading(val mediaUrl: String) : NativeAdsResolverState() {
        /**
         * Calling the base toString here replaces the generated data-class text, so logs show only
         * the class name, such as "Loading", and never the URL or VAST payload.
         */
        override fun toString(): String = super.toString()
    }
    data class Preparing(val vast: String) : NativeAdsResolverState() {
        override fun toString(): String = super.toString()
    }
    data class Ready(val mediaUrl: String) : NativeAdsResolverState() {
        override fun toString(): String = super.toString()
    }
    data class Paused(val mediaUrl: String) : NativeAdsResolverState() {
        override fun toString(): String = super.toString()
    }
    data class Playing(val mediaUrl: String) : NativeAdsResolverState() {
        override fun toString(): String = super.toString()
    }
    data class Stopped(val wasSkipped: Boolean = false) : NativeAdsResolverState()

    override fun toString(): String {
        return this::class.simpleName.toString()
    }
}
