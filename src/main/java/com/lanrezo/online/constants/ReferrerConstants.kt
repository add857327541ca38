/*
 * Fixed string tokens that name where a visit came from: URL schemes, deep-link origins,
 * notifications, shortcuts and the splash screen.
 */
package com.lanrezo.online.constants

object ReferrerConstants {
    const val LANREZO = "lanrezo"
    const val HTTP = "http"
    const val HTTPS = "https"
    const val DEEPLINK_FACEBOOK = "deeplink_facebook"
    const val DEEPLINK_GOOGLE = "deeplink_google"
    const val LANREZO_FB = "lanrezo-fb"
    const val FENTENO = "lanrezo-ply"
    const val NOTIFICATION = "notification"
    const val SHORTCUT = "shortcut"
    const val SPLASH = "splash"
}
