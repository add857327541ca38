// Stand-in for the AdPlayer SDK: a tag's player config as its parser builds it.
package com.syritia.adplayermp.web.config

data class PlayerConfig(
    val hasCloseButton: Boolean,
    val scriptId: String,
    val playerType: Int,
    val templateType: String,
    val sticky: PlayerConfigSticky?,
    val floating: PlayerConfigFloating?,
    val preloader: PlayerConfigPreloader?,
    val closeStyle: PlayerConfigCloseStyle?,
    val playlist: PlayerConfigPlaylist?,
    val content: PlayerConfigContent?,
    val adConfig: PlayerConfigAdConfig?,
    val logo: PlayerConfigLogo?,
    val mobile: PlayerConfigMobile?,
)

data class PlayerConfigCloseStyle(
    val outside: Boolean,
    val onlyForCompanion: Boolean,
    val overlayMargin: Int,
    val position: Position,
    val left: Int?,
    val right: Int?,
) {
    /**
     * The margin from the side the button is on, or the given default when the config has none.
     */
    fun getMarginForPosition(default: Int): Int = when (position) {
        Position.TOP_LEFT, Position.BOTTOM_LEFT -> left ?: default
        else -> right ?: default
    }
}

data class PlayerConfigContent(val cmsId: String, val cmsType: String)

data class PlayerConfigCustomLogo(val link: String)

data class PlayerConfigAdConfig(val logo: Boolean, val customLogo: PlayerConfigCustomLogo?)
