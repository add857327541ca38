/*
 * Holds the cached ID5 id, signature and times, plus the current and last-recorded consent and
 * privacy region.
 */
package com.lanrezo.id5.repository

import com.lanrezo.id5.PrivacyRegion

interface Id5Storage {
    var signature: String?
    var universalUid: String?
    var linkType: Int
    var createdAt: Long
    var timestamp: Long

    var lastKnownPrivacyRegion: PrivacyRegion
    var lastKnownTcfConsent: String?
    var tcfConsent: String?
    var lastKnownUsConsent: String?
    var usConsent: String?
}
