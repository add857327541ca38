/*
 * Adds a fixed userId to the token held by BaseAuthorizedRequest, and the constructor sets both
 * once.
 */
package com.lanrezo.online.repository.api.pojo.profile;

public class PublicProfileRequest extends BaseAuthorizedRequest {
    private final String userId;

    public PublicProfileRequest(String token, String userId) {
        super(token);
        this.userId = userId;
    }
}
