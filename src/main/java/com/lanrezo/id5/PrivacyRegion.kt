/*
 * Privacy regimes the host can report; unset is the Id5Config default.
 */
package com.lanrezo.id5

enum class PrivacyRegion {
    gdpr, ccpa, none, unset
}
