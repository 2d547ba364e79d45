package com.plugin.framework.updater;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PluginUpdateInfo objects from a Parcel through its Parcel constructor and allocates
 * typed arrays for unparceling.
 */
final class PluginUpdateInfoCreator implements Parcelable.Creator<PluginUpdateInfo> {
	@Override
	public PluginUpdateInfo createFromParcel(Parcel parcel) {
		return new PluginUpdateInfo(parcel);
	}

	public PluginUpdateInfo[] newArray(int size) {
		return new PluginUpdateInfo[size];
	}
}
