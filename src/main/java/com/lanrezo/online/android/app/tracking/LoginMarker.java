/*
 * A Parcelable marker with no payload and one instance per process. getMarker creates it lazily
 * under a class lock. Parcelling writes nothing, and CREATOR returns the existing instance, so
 * unparcelling never makes a second LoginMarker.
 */
package com.lanrezo.online.android.app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

public final class LoginMarker implements Parcelable {
    
    private static LoginMarker sMarker;
    
    private LoginMarker() {}
    
    public synchronized static LoginMarker getMarker() {
        if (sMarker == null) {
            sMarker = new LoginMarker();
        }
        return sMarker;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public LoginMarker createFromParcel(Parcel source) {
            return getMarker();
        }
    
        @Override
        public LoginMarker[] newArray(int size) {
            return new LoginMarker[size];
        }
    };
}
