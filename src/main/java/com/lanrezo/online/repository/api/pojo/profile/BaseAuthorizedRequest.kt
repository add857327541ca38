/*
 * Open base that holds a token; UpdateProfile passes its constructor token up to it.
 */
package com.lanrezo.online.repository.api.pojo.profile

open class BaseAuthorizedRequest(open val token: String)
