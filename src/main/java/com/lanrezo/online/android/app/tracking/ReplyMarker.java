/*
 * A Parcelable marker with no payload, shared process-wide. getMarker lazily creates the single
 * instance under a class lock. Nothing is written to the Parcel, and CREATOR returns that
 * instance, so every ReplyMarker read back is the same object.
 */
package com.lanrezo.online.android.app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

public final class ReplyMarker implements Parcelable {

    private static ReplyMarker sMarker;

    private ReplyMarker() {}

    public synchronized static ReplyMarker getMarker() {
        if (sMarker == null) {
            sMarker = new ReplyMarker();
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
        public ReplyMarker createFromParcel(Parcel source) {
            return getMarker();
        }

        @Override
        public ReplyMarker[] newArray(int size) {
            return new ReplyMarker[size];
        }
    };
}
