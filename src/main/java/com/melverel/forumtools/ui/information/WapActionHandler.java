/*
 * Receives the result of WapActivity's collect request and updates the activity: success toggles
 * the collect state and the right-hand icon, and each of the three failure codes shows a toast.
 * Every case clears requesting, which lets the next tap send another request.
 */
package com.melverel.forumtools.ui.information;

import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.R;
import com.melverel.healthlibrary.client.DialogUtil;

public final class WapActionHandler extends Handler {

	private final WapActivity activity;

	public WapActionHandler(WapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// Example: state "1" becomes "0" with the forward icon; any other value becomes "1"
			// with the favor icon, matching the choice made in onCreate.
			if (activity.collectState.equals("1")) {
				activity.trackClick("informationCollectClick");
				activity.collectState = "0";
				activity.headBar.setRightButton(R.drawable.forward_icon, "");
			} else {
				activity.trackClick("informationShareClick");
				activity.collectState = "1";
				activity.headBar.setRightButton(R.drawable.favor_icon, "");
			}
			activity.requesting = false;

			break;
		}
		case 2: {
			DialogUtil.showToast(activity.context, activity.getResources().getString(
					R.string.service_request_fail));
			activity.requesting = false;
			break;
		}
		case 3: {
			DialogUtil.showToast(activity.context, activity.getResources().getString(
					R.string.http_request_fail));
			activity.requesting = false;
			break;
		}
		case 4: {
			DialogUtil.showToast(activity.context,
					activity.getResources().getString(R.string.http_wifi_fail));
			activity.requesting = false;
			break;
		}
		}
	}

}
