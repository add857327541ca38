/*
 * Carries the outcome of a credential check and moves it through Bundles and across processes as a
 * Parcelable. It holds the account name and type, an error code, an optional auth token, user id
 * and message, and string extras. Instances are made through create, which rejects an empty
 * account name, and are then filled with chained setters. The parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.lanrezo.online.accounts.command;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class ConfirmCredentialCommand$ConfirmResponse implements Parcelable {
    public static final Parcelable.Creator<ConfirmCredentialCommand$ConfirmResponse> CREATOR = new ConfirmCredentialCommand$ConfirmResponse$1();
    private String accountName;
    private String accountType;
    private String authToken;
    private Map<String, String> extras = new HashMap<String, String>();
    private int errorCode;
    private String message;
    private String userId;

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, type and error code, then
     * each optional string after its presence byte, then the extras count followed by key/value
     * pairs. For example, a response with a token but no user id, no message and no extras holds
     * name, type, 0, 1, token, 0, 0, 0.
     */
    ConfirmCredentialCommand$ConfirmResponse(Parcel parcel) {
        this.accountName = parcel.readString();
        this.accountType = parcel.readString();
        this.errorCode = parcel.readInt();
        // Any flag other than 1 leaves the field null.
        if (parcel.readByte() == 1) {
            this.authToken = parcel.readString();
        }
        if (parcel.readByte() == 1) {
            this.userId = parcel.readString();
        }
        if (parcel.readByte() == 1) {
            this.message = parcel.readString();
        }
        // The extras come back as key/value pairs in the order the map iterated them when they
        // were written.
        int n = parcel.readInt();
        for (int i = 0; i < n; ++i) {
            this.extras.put(parcel.readString(), parcel.readString());
        }
    }

    private ConfirmCredentialCommand$ConfirmResponse(String accountName, String accountType) {
        this.accountName = accountName;
        this.accountType = accountType;
    }

    public static ConfirmCredentialCommand$ConfirmResponse create(String accountName, String accountType) {
        // Only the account name is checked, and accountType may be null.
        if (TextUtils.isEmpty(accountName)) {
            throw new InvalidParameterException("AccountManer cannot be empty!!!");
        }
        return new ConfirmCredentialCommand$ConfirmResponse(accountName, accountType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int n) {
        parcel.writeString(this.accountName);
        parcel.writeString(this.accountType);
        parcel.writeInt(this.errorCode);
        // The token and the user id use their has- tests, so an empty string is written as absent
        // and reads back as null. The message uses a plain null test, so an empty message survives
        // the round trip.
        if (this.hasAuthToken()) {
            parcel.writeByte((byte) 1);
            parcel.writeString(this.authToken);
        } else {
            parcel.writeByte((byte) 0);
        }
        if (this.hasUserId()) {
            parcel.writeByte((byte) 1);
            parcel.writeString(this.userId);
        } else {
            parcel.writeByte((byte) 0);
        }
        if (this.message != null) {
            parcel.writeByte((byte) 1);
            parcel.writeString(this.message);
        } else {
            parcel.writeByte((byte) 0);
        }
        parcel.writeInt(this.extras.size());
        for (String string : this.extras.keySet()) {
            parcel.writeString(string);
            parcel.writeString(this.extras.get(string));
        }
    }

    public ConfirmCredentialCommand$ConfirmResponse setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ConfirmCredentialCommand$ConfirmResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmCredentialCommand$ConfirmResponse setAuthToken(String token) {
        this.authToken = token;
        return this;
    }

    public ConfirmCredentialCommand$ConfirmResponse setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public boolean hasUserId() {
        return !TextUtils.isEmpty(this.userId);
    }

    public boolean hasError() {
        // Any nonzero code counts as an error, and the default 0 means no error.
        return this.errorCode != 0;
    }

    public boolean hasAuthToken() {
        return !TextUtils.isEmpty(this.authToken);
    }
}
