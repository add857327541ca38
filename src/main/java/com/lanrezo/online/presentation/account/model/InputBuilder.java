/*
 * Builds a Bundle of account details under namespaced extra keys. create stores the provider,
 * token and email, and the optional setters add more entries and return the builder for chaining.
 * build hands back the same Bundle, so setters called after build still change it.
 */
package com.lanrezo.online.presentation.account.model;

import android.os.Bundle;

public class InputBuilder {
    public static final String PROVIDER_EXTRA = "com.lanrezo.online.accounts.detail.PROVIDER_EXTRA";
    public static final String TOKEN_EXTRA = "com.lanrezo.online.accounts.detail.TOKEN_EXTRA";
    public static final String EMAIL_EXTRA = "com.lanrezo.online.accounts.detail.EMAIL_EXTRA";
    public static final String DISPLAY_NAME_EXTRA =
            "com.lanrezo.online.accounts.detail.DISPLAY_NAME_EXTRA";
    public static final String LOCATION_EXTRA =
            "com.lanrezo.online.accounts.detail.LOCATION_EXTRA";
    public static final String SOCIAL_DATA_EXTRA =
            "com.lanrezo.online.accounts.detail.SOCIAL_DATA_EXTRA";

    private final Bundle mBundle;

    private InputBuilder() {
        mBundle = new Bundle();
    }

    /**
     * This is the only way to get a builder, so the provider, token and email keys are always
     * present, though their values may be null.
     */
    public static InputBuilder create(String provider, String token, String email) {
        InputBuilder builder = new InputBuilder();
        builder.mBundle.putString(PROVIDER_EXTRA, provider);
        builder.mBundle.putString(TOKEN_EXTRA, token);
        builder.mBundle.putString(EMAIL_EXTRA, email);
        return builder;
    }

    /**
     * Calling a setter again overwrites the earlier value under the same key.
     */
    public InputBuilder displayName(String displayName) {
        mBundle.putString(DISPLAY_NAME_EXTRA, displayName);
        return this;
    }

    public InputBuilder location(String location) {
        mBundle.putString(LOCATION_EXTRA, location);
        return this;
    }

    public InputBuilder socialData(String socialData) {
        mBundle.putString(SOCIAL_DATA_EXTRA, socialData);
        return this;
    }

    public Bundle build() {
        return mBundle;
    }
}
