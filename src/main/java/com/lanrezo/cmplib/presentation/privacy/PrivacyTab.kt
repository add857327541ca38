/*
 * The tabs of the privacy settings screen; the selection screen opens on Purposes.
 */
package com.lanrezo.cmplib.presentation.privacy

enum class PrivacyTab {
    Purposes,
    Vendors
}
