package com.lanrezo.online.presentation.settings.usersetting.channelreorder.model

/**
 * A section header row of the channel lists, with an optional line under its title.
 */
class TitlePOJO(
    type: String?,
    val title: String
) : MenuRow(type) {
    var subTitle: String? = null
}
