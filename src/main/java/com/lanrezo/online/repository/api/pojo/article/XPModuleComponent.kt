/*
 * Holds an XPModuleContentDto as content, passes "xpModule" to BaseComponent, and implements
 * ChannelItemInterface with a fixed layout.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.repository.api.dto.XPModuleContentDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XPModuleComponent(val content: XPModuleContentDto) : BaseComponent("xpModule"),
    ChannelItemInterface {
  /**
   * Every instance reports XP_MODULE, whatever its content.
   */
  override val layout = ChannelItemData.ChannelItemLayout.XP_MODULE
}
