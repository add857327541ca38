/*
 * Holds what the share grid header needs: a promo layout resource id and the list of suggested
 * AppInfo. Both are set after the no-argument constructor runs. Parcelling writes the layout id
 * before the typed list, and the Parcel constructor reads them back in that order into a new
 * ArrayList.
 */
package com.lanrezo.online.presentation.share.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HeaderInfo implements Parcelable {
    private List<AppInfo> mSuggestedItems;
    /**
     * 0 when there is no promo banner, as getHeader produces.
     */
    private int mPromoLayout;

    /**
     * Leaves the suggested list null until setSuggestedItems is called.
     */
    public HeaderInfo() {}

    public void setPromoLayout(int layout) {
        mPromoLayout = layout;
    }

    public int getPromoLayout() {
        return mPromoLayout;
    }

    public void setSuggestedItems(List<AppInfo> suggestedItems) {
        mSuggestedItems = suggestedItems;
    }

    public List<AppInfo> getSuggestedItems() {
        return mSuggestedItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor.
        dest.writeInt(mPromoLayout);
        dest.writeTypedList(mSuggestedItems);
    }

    private HeaderInfo(Parcel in) {
        mSuggestedItems = new ArrayList<>();
        mPromoLayout = in.readInt();
        in.readTypedList(mSuggestedItems, AppInfo.CREATOR);
    }

    public static final Creator<HeaderInfo> CREATOR =
            new Creator<HeaderInfo>() {
        @Override
        public HeaderInfo createFromParcel(Parcel in) {
            return new HeaderInfo(in);
        }

        @Override
        public HeaderInfo[] newArray(int size) {
            return new HeaderInfo[size];
        }
    };
}
