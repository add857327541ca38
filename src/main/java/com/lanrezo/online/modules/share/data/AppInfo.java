/*
 * Describes one app that can receive a share intent: its label, an ordering value, an optional
 * icon and the component to launch. toLaunchIntent copies a given share intent and points the copy
 * at that component. Parceling writes the component, label and sort order, and the private Parcel
 * constructor reads them back in the same order. The icon is never parceled, so an instance
 * rebuilt from a Parcel has a null icon.
 */
package com.lanrezo.online.modules.share.data;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {

    private final String                    label;
    private final int                       sortOrder;
    /**
     * Transient and left out of writeToParcel, so it is null after unparceling and also null when
     * built with the sort-order constructor.
     */
    private       transient    Drawable     icon;
    private final ComponentName componentName;

    public AppInfo(final String label, final int sortOrder, final ComponentName componentName) {
        this.label = label;
        this.sortOrder = sortOrder;
        this.icon = null;
        this.componentName = componentName;
    }

    /**
     * Builds an entry with an icon; sortOrder is fixed at -1 here.
     */
    public AppInfo(final String label, final Drawable icon, final ComponentName componentName) {
        this.label = label;
        this.icon = icon;
        this.sortOrder = -1;
        this.componentName = componentName;
    }

    /**
     * Copies the share intent rather than changing it, so one share intent can be aimed at several
     * apps; the copy keeps the original action and extras but is routed only to componentName.
     */
    public Intent toLaunchIntent(final Intent shareIntent) {
        Intent intent = new Intent(shareIntent);
        intent.setComponent(componentName);
        return intent;
    }

    public String getLabel() {
        return label;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public Drawable getIcon() {
        return icon;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if componentName is null.
        return "AppVO { " + "mLabel=" + label + ", packageName=" + componentName.getPackageName() + " }";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // AppInfo(Parcel) must read in this same order: componentName, label, sortOrder.
        dest.writeParcelable(componentName, flags);
        dest.writeString(label);
        dest.writeInt(sortOrder);
    }

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    private AppInfo(Parcel in) {
        componentName = in.readParcelable(ComponentName.class.getClassLoader());
        label = in.readString();
        sortOrder = in.readInt();
    }
}
