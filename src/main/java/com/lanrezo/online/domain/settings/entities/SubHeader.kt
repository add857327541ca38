/*
 * Serializable banner data that ChannelSettings.Builder fills from a subHeader JSON object.
 */
package com.lanrezo.online.domain.settings.entities

import java.io.Serializable

class SubHeader(
    val background: Int,
    val image: String,
    val height: Int,
    val url: String
) : Serializable
