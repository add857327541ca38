/*
 * Gives each named vendor a fixed integer id as a compile-time constant. The entries are listed in
 * no numeric order.
 */
package com.lanrezo.online.constants

object GDPRVendor {

    const val Ogury = 31
    const val Welredor = 361
    const val Google = 755
    const val Prebid = 887
    const val Connatix = 143
    const val OpenWeb = 280
    const val Ozone = 524
    const val Xandr = 32
    const val Melsadex = 132
    const val Amazon = 793
    const val TripleLift = 28
    const val Nielsen = 373
    const val Outbrain = 164
    const val Nimbus = 670
    const val Ipsos = 896
    const val MinuteMedia = 918

}
