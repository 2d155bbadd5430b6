/*
 * Serves the Alarm table through a ContentProvider, mapping the alarm and mergeAlarm paths to
 * match codes. Both codes write to the Alarm table; queries on alarm read rows directly, while
 * mergeAlarm groups rows by drug. Writes notify observers of the URI used when rows change, and
 * applyBatch runs a batch in one transaction that rolls back when any result signals failure. The
 * database is opened lazily from the shared AlarmDbHelper on first access.
 */
package com.melverel.forumtools.logic.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.SystemClock;

import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class HCProvider extends ContentProvider {

    private static final String TAG = "HCProvider";

    /**
     * -1 is the code match returns for unknown URIs; shifted right by 8 it stays -1, but every
     * switch throws in its default branch before tableNames is indexed.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Opened on first use by getDatabase and then kept for the provider's lifetime.
     */
    private SQLiteDatabase database;

    // 新加的表，务必在 tableNames 中添加对应的表名
    private static final String[] tableNames = new String[] {
            "Alarm"
    };

    // match code: the bits above the lowest 8 are the index into tableNames
    static {
        // Codes 0 and 1 both shift to index 0, so both paths resolve to the Alarm table.
        uriMatcher.addURI(ForumContract.authorityUri.getAuthority(), "alarm", 0);
        uriMatcher.addURI(ForumContract.authorityUri.getAuthority(), "mergeAlarm", 1);
    }

    /**
     * synchronized so concurrent binder calls open the database only once.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = AlarmDbHelper.getInstance(getContext()).getWritableDatabase();
        }
        return database;
    }

    /**
     * True when no result in the array looks failed; an empty array counts as success.
     */
    public static boolean allSucceeded(ContentProviderResult[] results) {
        return findFailedResult(results) == null;
    }

    private static ContentProviderResult findFailedResult(ContentProviderResult[] results) {
        for (ContentProviderResult result : results) {
            // A failed insert gets id -1 from SQLiteDatabase.insert, and withAppendedId turns that
            // into a URI ending in /-1, which this test catches; a negative count is also treated
            // as failure.
            if (((result.uri != null) && "-1".equals(result.uri.getLastPathSegment()))
                    || ((result.count != null) && (result.count < 0))) {
                return result;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = getDatabase();

        long begin = SystemClock.uptimeMillis();
        try {
            Logger.debug(TAG, "applyBatch(size:" + operations.size() + ")");
            // All operations run inside this one transaction, since super.applyBatch calls insert,
            // update or delete on this provider for each operation.
            db.beginTransaction();
            Logger.debug(TAG, "applyBatch(size:" + operations.size()
                    + ", transaction began)");
            ContentProviderResult[] result = super.applyBatch(operations);
            ContentProviderResult failedResult = findFailedResult(result);
            if (failedResult != null) {
                Logger.warn(TAG, "applyBatch failed cause result.uri.endsWith(-1):"
                        + ((failedResult.uri != null)
                        && "-1".equals(failedResult.uri.getLastPathSegment()))
                        + ", result.count<0:"
                        + ((failedResult.count != null)
                        && (failedResult.count < 0)));
                // Returning without setTransactionSuccessful makes endTransaction in finally roll
                // back every operation, yet the caller still gets the results array and must check
                // it, for example with allSucceeded.
                return result;
            }

            Logger.debug(TAG, "applyBatch(size:" + operations.size()
                    + ", result:" + result.length + ", succeed, "
                    + (SystemClock.uptimeMillis() - begin) + "ms)");
            db.setTransactionSuccessful();
            return result;
        } catch (OperationApplicationException e) {
            Logger.error(TAG, "applyBatch error.", e);
            throw e;
        } finally {
            // Runs on every path: commits only after setTransactionSuccessful, otherwise rolls
            // back, including when an exception escapes.
            db.endTransaction();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        Context context = getContext();
        SQLiteDatabase db = getDatabase();
        int match = uriMatcher.match(uri);
        int index = match >> 8;

        int result;
        try {
            switch (match) {
                case 0:
                case 1:
                    result = db.delete(tableNames[index],
                            where, whereArgs);
                    break;
                default:
                    throw new UnknownUriException("Unknown URI: " + uri);
            }
        } catch (UnknownUriException e) {
            // Rethrown unchanged; without this catch the RuntimeException branch below would wrap
            // it and hide its type.
            throw e;
        } catch (RuntimeException e) {
            String message = String.format(
                    "Delete error/uri:%s, selection:%s, selectionArgs:%s",
                    uri,
                    where,
                    (whereArgs == null ? whereArgs : Arrays.toString(whereArgs)));
            Logger.error(TAG, message, e);
            RuntimeException wrapped = new RuntimeException(StringUtil.concat(
                    message, "\n", e.getMessage()));
            // The wrapper keeps the original stack trace, so logs point at the failing database
            // call while the message adds the URI, selection and arguments.
            wrapped.setStackTrace(e.getStackTrace());
            throw wrapped;
        }
        if (result > 0) {
            // Observers are notified only for this URI, and only when at least one row was
            // removed.
            context.getContentResolver().notifyChange(uri, null);
        }
        Logger.debug(TAG, "D/uri:" + uri.getPath() + ", where:"
                + StringUtil.nullToEmpty(where) + ", whereArgs:"
                + (whereArgs != null ? Arrays.toString(whereArgs) : "")
                + ", result:" + result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Context context = getContext();
        SQLiteDatabase db = getDatabase();
        int match = uriMatcher.match(uri);
        int index = match >> 8;

        long id = 0;
        Uri result = null;
        switch (match) {
            case 0:
            case 1:
                // insert returns -1 on failure; the URI still gets /-1 appended, which
                // findFailedResult detects during batches.
                id = db.insert(tableNames[index], null, values);
                result = ContentUris.withAppendedId(uri, id);
                // Notification is skipped when no row id was produced.
                if (id > 0) {
                    context.getContentResolver().notifyChange(uri, null);
                }
                Logger.debug(TAG, "I/uri:" + uri.getPath() + ", values:"
                        + values.toString() + ", result:" + result);
                return result == null ? ContentUris.withAppendedId(uri, id) : result;
            default:
                throw new UnknownUriException("Unknown URI: " + uri);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreate() {
        // Nothing is opened here; getDatabase opens the database on first request.
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String order) {
        SQLiteDatabase db = getDatabase();
        int match = uriMatcher.match(uri);
        int index = match >> 8;

        Cursor result;
        try {
            switch (match) {
                case 0:
                    result = db.query(tableNames[index], projection, selection,
                            selectionArgs, null, null, order);
                    break;
                case 1:
                    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                    // The derived table has one row per distinct drug; allAlarmTimes joins that
                    // group's alarmtime values with commas, and the other columns come from one
                    // row of the group.
                    String sql = "(SELECT _id, hour, minutes, daysofweek, alarmtime, enabled, vibrate, message, alert, drug, snooze, repeatType, order_time, title, type, startTime, endTime, GROUP_CONCAT(alarmtime) as allAlarmTimes FROM Alarm GROUP BY drug)";
                    queryBuilder.setTables(sql);

                    // Projection, selection, arguments and order apply to the grouped rows, not to
                    // raw Alarm rows.
                    result = queryBuilder.query(db, projection, selection,
                            selectionArgs, null, null, order);
                    break;

                default:
                    throw new UnknownUriException("Unknown URI: " + uri);
            }
        } catch (UnknownUriException e) {
            throw e;
        } catch (RuntimeException e) {
            String message = String.format(
                    "Query error/uri:%s, selection:%s, selectionArgs:%s",
                    uri,
                    selection,
                    (selectionArgs == null ? selectionArgs : Arrays
                            .toString(selectionArgs)));
            Logger.error(TAG, message, e);
            RuntimeException wrapped = new RuntimeException(StringUtil.concat(
                    message, "\n", e.getMessage()));
            wrapped.setStackTrace(e.getStackTrace());
            throw wrapped;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        Context context = getContext();
        SQLiteDatabase db = getDatabase();
        int match = uriMatcher.match(uri);
        int index = match >> 8;

        boolean dontNotify = false;
        // The don't notify entry is a flag for this method, not a column, so it is read and
        // removed before the update; when true, observers are not told of the change.
        if (values.containsKey("don't notify")) {
            dontNotify = values.getAsBoolean("don't notify");
            values.remove("don't notify");
        }

        int result;
        try {
            switch (match) {
                case 0:
                case 1:
                    result = db.update(tableNames[index], values, where,
                            whereArgs);
                    break;
                default:
                    throw new UnknownUriException("Unknown URI: " + uri);
            }
        } catch (UnknownUriException e) {
            throw e;
        } catch (RuntimeException e) {
            String message = String.format(
                    "Update error/uri:%s, selection:%s, selectionArgs:%s",
                    uri,
                    where,
                    (whereArgs == null ? whereArgs : Arrays.toString(whereArgs)));
            Logger.error(TAG, message, e);
            RuntimeException wrapped = new RuntimeException(StringUtil.concat(
                    message, "\n", e.getMessage()));
            wrapped.setStackTrace(e.getStackTrace());
            throw wrapped;
        }

        // Notifies only when rows changed and the caller did not suppress it.
        if ((result > 0) && !dontNotify) {
            context.getContentResolver().notifyChange(uri, null);
        }
        Logger.debug(TAG, "U/uri:" + uri.getPath() + ", values:"
                + values.toString() + ", where:" + StringUtil.nullToEmpty(where)
                + ", whereArgs: "
                + (whereArgs != null ? Arrays.toString(whereArgs) : "")
                + ", result:" + result);
        return result;
    }

    /**
     * An IllegalArgumentException subtype, so the catch blocks can let it pass through without
     * wrapping.
     */
    public static class UnknownUriException extends IllegalArgumentException {

        public UnknownUriException(String detailMessage) {
            super(detailMessage);
        }
    }
}
