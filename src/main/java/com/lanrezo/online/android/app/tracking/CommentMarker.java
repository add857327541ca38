/*
 * A Parcelable marker with no payload and one instance per process. getMarker creates it on first
 * use under a class lock. writeToParcel writes nothing, and CREATOR returns that same instance, so
 * a marker read back from a Parcel is the object getMarker returns.
 */
package com.lanrezo.online.android.app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

public final class CommentMarker implements Parcelable {
    
    private static CommentMarker sMarker;
    
    private CommentMarker() {}
    
    public synchronized static CommentMarker getMarker() {
        if (sMarker == null) {
            sMarker = new CommentMarker();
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
        public CommentMarker createFromParcel(Parcel source) {
            return getMarker();
        }
    
        @Override
        public CommentMarker[] newArray(int size) {
            return new CommentMarker[size];
        }
    };
}
