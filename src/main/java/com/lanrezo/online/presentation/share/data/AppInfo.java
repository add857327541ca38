/*
 * Describes one share target: a display label, a target ComponentName, and an icon given either as
 * a process-local Drawable or as a resource id. getConcreteIntent copies a share intent and aims
 * it at this component. Only the component, label and resource id go into a Parcel, so an instance
 * built with a Drawable comes back with no icon and resource id -1.
 */
package com.lanrezo.online.presentation.share.data;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable{
    private final String mLabel;
    private final ComponentName mComponentName;
    // Icon drawable that's only valid in the current process.
    private transient Drawable mIcon;
    // Icon resource id for default icons.
    private final int mIconRes;

    public AppInfo(String label, int iconRes, ComponentName componentName) {
        mLabel = label;
        mIconRes = iconRes;
        mIcon = null;
        mComponentName = componentName;
    }

    public AppInfo(String label, Drawable icon, ComponentName componentName) {
        mLabel = label;
        mIcon = icon;
        // -1 marks that there is no resource; the adapters load a resource only when the id is
        // above zero.
        mIconRes = -1;
        mComponentName = componentName;
    }

    public Intent getConcreteIntent(Intent smartShareIntent) {
        // Copies the intent so the caller's intent is left unchanged, then sets the component so
        // the intent targets exactly this activity.
        Intent intent = new Intent(smartShareIntent);
        intent.setComponent(mComponentName);
        return intent;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getIconRes() {return mIconRes;}

    public Drawable getIcon() {
        return mIcon;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    @Override
    public String toString() {
        return "AppVO { mLabel=" + mLabel + ", packageName=" + mComponentName.getPackageName() + " }";
    }

    // Parcelable
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the private Parcel constructor.
        dest.writeParcelable(mComponentName, flags);
        dest.writeString(mLabel);
        dest.writeInt(mIconRes);
    }

    /**
     * mIcon is not read here, so it stays null.
     */
    private AppInfo(Parcel in) {
        mComponentName = in.readParcelable(ComponentName.class.getClassLoader());
        mLabel = in.readString();
        mIconRes = in.readInt();
    }

    public static final Creator<AppInfo> CREATOR =
            new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
