/*
 * Builds the body of a registration request through its Builder. The Builder takes strings for
 * identity and location fields and booleans for three permission flags. The constructor turns
 * those flags into 1 or 0 for the JSON. Username, lanreZoUpdates and dmgtUpdates have no Builder
 * setter, so they stay null, and Gson with its default settings drops null fields from its output.
 */
package com.lanrezo.online.api.pojo.social;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {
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
     * Stored as an int so that the JSON carries 1 or 0 instead of true or false.
     */
    @SerializedName("permBrand")
    private int mPermBrand;

    @SerializedName("permDmgt")
    private int mPermDmgt;

    @SerializedName("perm3rdparty")
    private int mPerm3rdparty;

    @SerializedName("account")
    private String mAccount;

    /**
     * Copies the builder's values once. For example, setPermBrand(true) with the other flags unset
     * gives permBrand 1, permDmgt 0 and perm3rdparty 0.
     */
    public RegisterRequest(Builder builder) {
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
        mPermBrand = builder.mPermBrand ? 1 : 0;
        mPermDmgt = builder.mPermDmgt ? 1 : 0;
        mPerm3rdparty = builder.mPerm3rdparty ? 1 : 0;
        mAccount = builder.mAccount;
    }

    /**
     * Gives read-only access to some fields after building, while city, country and the flags have
     * no getter.
     */
    public String getEmail() {
        return mEmail;
    }

    public String getProviderId() {
        return mProviderId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getAccount() {
        return mAccount;
    }

    /**
     * Builds a one-line text of the stored values for logging.
     */
    @Override
    public String toString() {
        return "Builder{" +
                "email='" + mEmail + '\'' +
                ", displayName='" + mUsername + '\'' +
                ", mCity='" + mCity + '\'' +
                ", country='" + mCountry + '\'' +
                ", permBrand='" + mLanreZoUpdates + '\'' +
                ", permDmgt='" + mDmgtUpdates + '\'' +
                ", perm3rdparty=" + mPerm3rdparty + '\'' +
                ", deviceId='" + mDeviceId + '\'' +
                ", providerId='" + mProviderId + '\'' +
                ", accessToken='" + mAccessToken + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mUsername='" + mUsername + '\'' +
                ", mPermBrand=" + mPermBrand + '\'' +
                ", mPermDmgt=" + mPermDmgt +
                '}';
    }

    /**
     * Collects values until build is called, and each setter returns the builder itself so that
     * calls can chain.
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
        /**
         * Booleans default to false, so any flag that is never set becomes 0 in the request.
         */
        private boolean mPermBrand;
        private boolean mPermDmgt;
        private boolean mPerm3rdparty;
        /**
         * Public, so callers can assign it directly as well as through setAccount, and build reads
         * it either way.
         */
        public String mAccount;

        public Builder setEmail(String mEmail) {
            this.mEmail = mEmail;
            return this;
        }

        public Builder setCity(String mCity) {
            this.mCity = mCity;
            return this;
        }

        public Builder setCountry(String mCountry) {
            this.mCountry = mCountry;
            return this;
        }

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

        public Builder setDisplayName(String mDisplayName) {
            this.mDisplayName = mDisplayName;
            return this;
        }

        /**
         * A value of true becomes 1 and false becomes 0 in the built request.
         */
        public Builder setPermBrand(boolean mPermBrand) {
            this.mPermBrand = mPermBrand;
            return this;
        }

        public Builder setPermDmgt(boolean mPermDmgt) {
            this.mPermDmgt = mPermDmgt;
            return this;
        }

        public Builder setPerm3rdparty(boolean mPerm3rdparty) {
            this.mPerm3rdparty = mPerm3rdparty;
            return this;
        }

        public Builder setAccount(String account) {
            this.mAccount = account;
            return this;
        }

        /**
         * Creates a fresh request on each call, so later setter calls on the same builder affect
         * only the requests built after them.
         */
        public RegisterRequest build() {
            return new RegisterRequest(this);
        }
    }
}
