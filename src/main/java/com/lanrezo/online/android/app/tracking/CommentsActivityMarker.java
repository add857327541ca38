/*
 * A Parcelable marker holding one int order value. It is written to and read from a Parcel as a
 * single int, so the order survives being passed through a Bundle.
 */
package com.lanrezo.online.android.app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Marker to identify the sequence and context of the comments activity.
 *
 */
public final class CommentsActivityMarker implements Parcelable{

    private final int mOrder;
    
    private CommentsActivityMarker(int order) {
        mOrder = order;
    }
    
    /**
     * Each call builds a new instance, so two markers with equal order are still distinct objects.
     */
    public static CommentsActivityMarker newMarker(int order) {
        return new CommentsActivityMarker(order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOrder() {
        return mOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
                // The Parcel holds only this int; createFromParcel reads exactly one int back, so
                // any new field must be written and read in the same position in both methods.
                dest.writeInt(mOrder);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CommentsActivityMarker createFromParcel(Parcel source) {
            return newMarker(source.readInt());
        }
    
        @Override
        public CommentsActivityMarker[] newArray(int size) {
            return new CommentsActivityMarker[size];
        }
    };
}
