/*
 * One flag, showFullScreen, which stays on unless set to false.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigMobile(
    val showFullScreen: Boolean = true
)
