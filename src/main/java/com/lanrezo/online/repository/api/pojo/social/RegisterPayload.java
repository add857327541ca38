/*
 * Plain holder for an auth id and a user id, carried as the payload of RegisterResponse.
 */
package com.lanrezo.online.repository.api.pojo.social;

public class RegisterPayload {

    private String mAuthid;
    private String mUserid;

    public String getAuthid() {
        return mAuthid;
    }

    public String getUserid() {
        return mUserid;
    }

    public void setAuthid(String authid) {
        mAuthid = authid;
    }

    public void setUserid(String userid) {
        mUserid = userid;
    }
}
