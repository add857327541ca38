/*
 * Holds a token that is fixed at construction and has no getter.
 */
package com.lanrezo.online.api.pojo.profile;

public class BaseAuthorizedRequest {
    private final String token;

    public BaseAuthorizedRequest(String token) {
        this.token = token;
    }
}
