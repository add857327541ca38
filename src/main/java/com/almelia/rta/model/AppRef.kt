package com.almelia.rta.model

/**
 * Where the app was opened from; the external referrers carry the name RTA reports them under.
 */
enum class AppRef(val rtaName: String) {
    Google("google"),
    Facebook("facebook"),
    None("")
}
