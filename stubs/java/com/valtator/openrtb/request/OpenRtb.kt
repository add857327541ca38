// Stand-in for the Nimbus ads SDK: the OpenRTB user and ad format of a request.
package com.valtator.openrtb.request

data class Format(val w: Int, val h: Int)

class User {
    var gdprConsent: Boolean? = null
    var consentString: String? = null
}
