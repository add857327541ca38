/*
 * Holds a login reply as a status, a code and a LoginData payload. Every property is mutable and
 * defaults to null, so an instance can be created with no arguments and filled in later.
 */
package com.lanrezo.online.repository.api.pojo.social

import com.lanrezo.online.domain.accounts.LoginData
import com.squareup.moshi.Json

data class MolLoginResponse(

        @Json(name = "status")
        var status: String? = null,

        @Json(name = "code")
        var code: String? = null,

        @Json(name = "payload")
        var payload: LoginData? = null

)
