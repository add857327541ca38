/*
 * A pair of two Integers that can travel through an Android Parcel: writeToParcel writes first and
 * then second as ints, and CREATOR reads them back in that same order.
 */
package com.lanrezo.online.tracking.misc;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

public final class Swipe extends Pair<Integer, Integer> implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Swipe createFromParcel(Parcel parcel) {
            return new Swipe(Integer.valueOf(parcel.readInt()), Integer.valueOf(parcel.readInt()));
        }

        public Swipe[] newArray(int size) {
            return new Swipe[size];
        }
    };

    public Swipe(Integer first, Integer second) {
        super(first, second);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Both values are unboxed here, so a Swipe built with a null part cannot be written.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.first.intValue());
        parcel.writeInt(this.second.intValue());
        return;
    }
}
