package com.lanrezo.online.presentation.settings.usersetting.channelreorder.model

/**
 * This class used to allow to generate spacing between items.
 * */
class ArrangeChannelSpacer(
    type: String? = null
) : MenuRow(type)
