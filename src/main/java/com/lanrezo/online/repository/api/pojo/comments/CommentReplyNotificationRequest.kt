/*
 * Authorized request registering a device token for comment reply notifications.
 */
package com.lanrezo.online.repository.api.pojo.comments

import com.lanrezo.online.repository.api.pojo.profile.BaseAuthorizedRequest

data class CommentReplyNotificationRequest(
        override val token: String,
        private val deviceToken: String,
        private val platform: String
) : BaseAuthorizedRequest(token) {

    /**
     * Secondary constructor that fixes platform to "android", so callers pass only the token and
     * the device token.
     */
    constructor(token: String, deviceToken: String) : this(token, deviceToken, "android")

}
