/*
 * Parcelable creator that rebuilds a PagerSlidingTabStrip.SavedState from a Parcel and allocates
 * arrays of that type.
 */
package com.melverel.forumtools.ui.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel in)
	{
		return new PagerSlidingTabStrip.SavedState(in);
	}

	public final Object[] newArray(int size)
	{
		return new PagerSlidingTabStrip.SavedState[size];
	}
}
