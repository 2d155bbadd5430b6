/*
 * Loads the alarm list off the main thread as a Cursor and reloads it when the merged alarm URI
 * changes. loadInBackground runs the query, onStartLoading registers a ForceLoadContentObserver
 * the first time it runs, and onReset unregisters it, so the observer lives from the first start
 * until reset.
 */
package com.melverel.forumtools.logic.alarm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;

import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.forumtools.logic.content.AlarmUris;
import com.melverel.healthlibrary.client.Logger;

/**
 * for Timer Alarm Data Loader
 * 
 */
public final class AlarmDataLoader extends AlarmCursorLoader
{
    private static final String TAG = "AlarmDataLoader";

    protected static final String[] EMPTY_PROJECTION = new String[0];

    private ForceLoadContentObserver contentObserver;

    public AlarmDataLoader(Context context)
    {
        super(context);
    }

    @Override
    public void deliverResult(Cursor data)
    {
        Logger.debug(TAG, "LoaderLog deliverResult(): "
                + (data == null ? "" : data.hashCode()));
        // The hash codes logged here and in loadInBackground let each delivered cursor be matched
        // to the load that produced it.
        super.deliverResult(data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor loadInBackground()
    {
        long begin = SystemClock.uptimeMillis();
        Cursor cursor = AlarmRecord.queryAllByDays(this.getContext());
        if (cursor != null)
        {
            // getCount fills the cursor window, so the rows are read here on the background thread
            // rather than when the UI first touches the cursor.
            cursor.getCount();// 遍历所有数据，强制从数据库中读取所有数据到内存
        }

        long cost = SystemClock.uptimeMillis() - begin;
        Logger.debug(TAG, "loadInBackground cost " + cost + "ms.");
        Logger.debug(TAG, "LoaderLog loadInBackground(): "
                + (cursor == null ? "" : cursor.hashCode()));
        return cursor;
    }

    /**
     * Starts loading the alarm data and registers an observer on the merged
     * alarm URI.
     */
    @Override
    protected void onStartLoading()
    {
        super.onStartLoading();
        ContentResolver resolver = getContext().getContentResolver();

        // Create a content observer to dispatch onContentChanged()
        // when a change is detected
        if (contentObserver == null)
        {
            contentObserver = new ForceLoadContentObserver();
            // Passing true also matches descendant URIs of the merged alarm URI; a change notified
            // on any of them makes the loader load again.
            resolver.registerContentObserver(AlarmUris.mergeAlarmUri, true,
                    contentObserver);
        }
    }

    @Override
    protected void onReset()
    {
        super.onReset();
        if (contentObserver != null)
        {
            getContext().getContentResolver().unregisterContentObserver(
                    contentObserver);
            contentObserver = null;
        }
    }
}
