// Stand-in for the Nimbus ads SDK: fills the GDPR fields of the request's user.
package com.valtator.openrtb.request.builders

import com.valtator.openrtb.request.User

class AndroidUserBuilder(private val user: User) {
    fun gdprDidConsent(didConsent: Boolean) = apply { user.gdprConsent = didConsent }

    fun gdprConsentString(consentString: String?) = apply { user.consentString = consentString }
}
