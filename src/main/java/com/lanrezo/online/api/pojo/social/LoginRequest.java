/*
 * Builds the body of a social login request. Its Builder sets only the device id, provider id and
 * access token. The other seven fields are never assigned and stay null. Gson with its default
 * settings leaves null fields out of the JSON, so such a request normally carries just deviceId,
 * providerId and accessToken.
 */
package com.lanrezo.online.api.pojo.social;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("email")
    private String mEmail;

    @SerializedName("city")
    private String mCity;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("lanreZoUpdates")
    private String mLanreZoUpdates;

    @SerializedName("dmgtUpdates")
    private String mDmgtUpdates;

    @SerializedName("username")
    private String mUsername;

    @SerializedName("deviceId")
    private String mDeviceId;

    @SerializedName("providerId")
    private String mProviderId;

    @SerializedName("accessToken")
    private String mAccessToken;

    @SerializedName("displayName")
    private String mDisplayName;

    /**
     * Copies each builder value once, so later setter calls on the builder don't change a request
     * that was already built.
     */
    public LoginRequest(Builder builder) {
        mEmail = builder.mEmail;
        mUsername = builder.mUsername;
        mCity = builder.mCity;
        mCountry = builder.mCountry;
        mLanreZoUpdates = builder.mLanreZoUpdates;
        mDmgtUpdates = builder.mDmgtUpdates;
        mDeviceId = builder.mDeviceId;
        mProviderId = builder.mProviderId;
        mAccessToken = builder.mAccessToken;
        mDisplayName = builder.mDisplayName;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Each setter returns the builder so that calls can chain, for example new
     * Builder().setDeviceId(d).setProviderId(p).setAccessToken(t).build().
     */
    public static class Builder {
        private String mEmail;
        private String mCity;
        private String mCountry;
        private String mLanreZoUpdates;
        private String mDmgtUpdates;
        private String mUsername;
        private String mDeviceId;
        private String mProviderId;
        private String mAccessToken;
        private String mDisplayName;

        public Builder setDeviceId(String mDeviceId) {
            this.mDeviceId = mDeviceId;
            return this;
        }

        public Builder setProviderId(String mProviderId) {
            this.mProviderId = mProviderId;
            return this;
        }

        public Builder setAccessToken(String mAccessToken) {
            this.mAccessToken = mAccessToken;
            return this;
        }

        /**
         * Each call creates a new request, so one builder can produce several requests.
         */
        public LoginRequest build() {
            return new LoginRequest(this);
        }
    }
}
