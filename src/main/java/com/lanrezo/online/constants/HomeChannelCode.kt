/*
 * Holds only the home channel code, with the same text as ChannelCode.HOME.
 */
package com.lanrezo.online.constants

object HomeChannelCode {
    const val HOME_CHANNEL = "home"
}
