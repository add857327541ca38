/*
 * Parcelable creator that rebuilds a ConfirmCredentialCommand$ConfirmResponse from a Parcel
 * through its package-private constructor, and allocates typed arrays of it for the platform.
 */
package com.lanrezo.online.accounts.command;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfirmCredentialCommand$ConfirmResponse$1
implements Parcelable.Creator<ConfirmCredentialCommand$ConfirmResponse> {
    public ConfirmCredentialCommand$ConfirmResponse createFromParcel(Parcel parcel) {
        return new ConfirmCredentialCommand$ConfirmResponse(parcel);
    }

    public ConfirmCredentialCommand$ConfirmResponse[] newArray(int n) {
        return new ConfirmCredentialCommand$ConfirmResponse[n];
    }
}
