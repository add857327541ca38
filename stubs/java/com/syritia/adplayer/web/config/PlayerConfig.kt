// Stand-in for the AdPlayer SDK: a tag's player config as the tag reads it, and the HTML transformers' interface.
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigCloseStyle
import com.syritia.adplayermp.web.config.PlayerConfigContent
import com.syritia.adplayermp.web.config.PlayerConfigFloating
import com.syritia.adplayermp.web.config.PlayerConfigMobile

fun interface HtmlTransformer {
    fun transformHtml(html: String): String
}

class PlayerConfig(config: com.syritia.adplayermp.web.config.PlayerConfig) {
    val playerType: Int = config.playerType
    val templateType: String = config.templateType
    val closeButton: Boolean = config.hasCloseButton
    val closeButtonStyle: PlayerConfigCloseStyle? = config.closeStyle
    val objMobileConfig: PlayerConfigMobile? = config.mobile
    val objContent: PlayerConfigContent? = config.content
    val objFloating: PlayerConfigFloating? = config.floating
    val objLogo: Logo? = config.logo?.let { Logo(imageUrl = it.url, size = null, linkUrl = it.clickThrough) }

    class Logo(val imageUrl: String, val size: Int?, val linkUrl: String?)

    override fun toString() = "PlayerConfig(playerType=$playerType, templateType=$templateType, cmsId=${objContent?.cmsId})"
}
