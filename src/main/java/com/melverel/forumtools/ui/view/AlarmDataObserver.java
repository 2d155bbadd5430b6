/*
 * Turns each content change notification into an empty message with what 0 on the given handler,
 * which also delivers onChange; a null handler makes changes no-ops.
 */
package com.melverel.forumtools.ui.view;

import android.database.ContentObserver;
import android.os.Handler;

import com.melverel.healthlibrary.client.Logger;

final class AlarmDataObserver extends ContentObserver 
{
	private Handler handler;

	public AlarmDataObserver(Handler handler) 
	{
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) 
	{
		if (this.handler != null) 
		{
			Logger.debug("ToDoView","alarm data onchange.");
			this.handler.sendEmptyMessage(0);
		}
	}
}
