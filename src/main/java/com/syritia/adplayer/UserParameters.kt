package com.syritia.adplayer

/**
 * Holds user parameters.
 */
class UserParameters {

    /** Consent string set by the application. */
    var consentString: String? = null
}
