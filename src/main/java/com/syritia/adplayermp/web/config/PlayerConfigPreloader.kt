/*
 * Three string settings, each defaulting to empty rather than null.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigPreloader(
    val link: String = "",
    val type: String = "",
    val clickThrough: String = ""
)
