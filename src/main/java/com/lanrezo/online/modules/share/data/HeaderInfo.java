/*
 * Parcelable holder for an icon resource id and a list of AppInfo entries, carried as the
 * chooser's header extra. writeToParcel and the private Parcel constructor must handle the fields
 * in the same order: the int first, then the typed list.
 */
package com.lanrezo.online.modules.share.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HeaderInfo implements Parcelable {
	private int iconResId;
	private List<AppInfo> apps;

	
	public HeaderInfo() {
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setApps(List<AppInfo> apps) {
		this.apps = apps;
	}

	public List<AppInfo> getApps() {
		return apps;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iconResId);
		dest.writeTypedList(apps);
	}

	/**
	 * A null list is written as absent and comes back as an empty list, not null.
	 */
	private HeaderInfo(Parcel in) {
		this.apps = new ArrayList<>();

		iconResId = in.readInt();
		in.readTypedList(apps, AppInfo.CREATOR);
	}

	public static final Creator<HeaderInfo> CREATOR = new Creator<HeaderInfo>() {
		public HeaderInfo createFromParcel(Parcel source) {
			return new HeaderInfo(source);
		}
		public HeaderInfo[] newArray(int size) {
			return new HeaderInfo[size];
		}
	};
}
