/*
 * Receives blood pressure results as messages with what 1, binds the list to the view, and when it
 * is non-null saves its JSON under the preference key bp_last_data; other message codes are
 * ignored.
 */
package com.melverel.forumtools.ui.view;

import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.bean.BloodPressureList;
import com.melverel.forumtools.logic.PrefStringStore;

final class BpDataHandler extends Handler
{
	final BpDataView view;

	BpDataHandler(BpDataView view)
	{
		this.view = view ;
	}

	public final void handleMessage(Message msg)
	{
		Object obj = msg.obj;
		switch(msg.what)
		{
			case 1 :
			{
				final BloodPressureList bloodPressureList = (BloodPressureList) obj ;
				// Binding happens even for a null list; only the saving step is skipped.
				this.view.bindData(bloodPressureList);
				if(bloodPressureList != null)
				{
					new PrefStringStore(this.view.getContext(), "bp_last_data").setValue(bloodPressureList.toJson());
				}
			}
			break;
		}
	}
}
