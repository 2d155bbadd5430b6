/*
 * Parcelable creator that rebuilds an Alarm through its Parcel constructor and allocates typed
 * Alarm arrays.
 */
package com.melverel.forumtools.common.alarm;

import android.os.Parcel;
import android.os.Parcelable;

final class AlarmCreator implements Parcelable.Creator<Alarm> {
	
	AlarmCreator() {
		super();
	}

	public final Alarm createFromParcel(Parcel parcel) {
		return new Alarm(parcel);
	}

	public final Alarm[] newArray(int size) {
		return new Alarm[size];
	}
}
