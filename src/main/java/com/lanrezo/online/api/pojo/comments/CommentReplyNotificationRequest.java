/*
 * Builds an authorized request that registers a device token for comment reply notifications. The
 * token goes under "deviceToken" and the platform under "platform"; the auth token is handled by
 * the base class.
 */
package com.lanrezo.online.api.pojo.comments;

import com.lanrezo.online.api.pojo.profile.BaseAuthorizedRequest;
import com.google.gson.annotations.SerializedName;

public class CommentReplyNotificationRequest extends BaseAuthorizedRequest {

    @SerializedName("deviceToken")
    private final String mDeviceToken;

    @SerializedName("platform")
    private final String mPlatform;

    /**
     * Defaults the platform to "android".
     */
    public CommentReplyNotificationRequest(final String token, final String authToken) {
        this("android", token, authToken);
    }

    public CommentReplyNotificationRequest(final String platform, final String token,
            final String authToken) {
        // The base class receives the auth token before the local fields are set.
        super(authToken);
        mPlatform = platform;
        mDeviceToken = token;
    }
}
