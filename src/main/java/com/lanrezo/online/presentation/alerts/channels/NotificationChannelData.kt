/*
 * Describes one notification channel to register: its id plus string resources for its name and
 * description and a color resource.
 */
package com.lanrezo.online.presentation.alerts.channels

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

data class NotificationChannelData(val id: String,
                                   @StringRes val nameRes: Int,
                                   @StringRes val descriptionRes: Int,
                                   @ColorRes val colorRes: Int)
