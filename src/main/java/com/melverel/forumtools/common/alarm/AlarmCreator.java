package com.melverel.forumtools.common.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Alarm objects from a Parcel for the Parcelable contract.
 */
final class AlarmCreator implements Parcelable.Creator {
	
	AlarmCreator() {
		super();
	}

	public final Object createFromParcel(Parcel parcel) {
		return new Alarm(parcel);
	}

	public final Object[] newArray(int size) {
		return new Alarm[size];
	}
}
