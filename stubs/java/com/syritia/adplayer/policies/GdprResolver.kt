// Stand-in for the AdPlayer SDK: the GDPR state its ad requests carry.
package com.syritia.adplayer.policies

object GdprResolver {
    var gdprRequired: Boolean? = null
        private set
    var gdprConsentString: String? = null
        private set

    fun setDefaultGdprRequired(required: Boolean) {
        gdprRequired = required
    }

    fun setDefaultGdprConsentString(consent: String) {
        gdprConsentString = consent
    }
}
