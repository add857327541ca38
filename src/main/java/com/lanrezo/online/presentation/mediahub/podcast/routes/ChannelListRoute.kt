/*
 * Argument-free serializable object used as a navigation route key.
 */
package com.lanrezo.online.presentation.mediahub.podcast.routes

import kotlinx.serialization.Serializable

@Serializable
object ChannelListRoute
