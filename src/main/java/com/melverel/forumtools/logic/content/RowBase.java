package com.melverel.forumtools.logic.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class RowBase {

    public static final String[] COUNT_PROJECTION = new String[] {
        "COUNT(1)"
    };

    protected long rowId;

    /**
     * Close a cursor if it is not null.
     * 
     * @param cursor the cursor to close
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Read the value COUNT(1) from this specified cursor and close it.
     * 
     * @param cursor the cursor that contains the value
     * @return the count value, or if not valid, 0
     */
    public static int readCount(Cursor cursor) {
        // Returns 0 for a null or empty cursor, and the cursor is closed in every case.
        int count = hasFirstRow(cursor) ? cursor.getInt(0) : 0;
        closeCursor(cursor);
        return count;
    }

    protected static boolean hasFirstRow(Cursor cursor) {
        return (cursor != null) && cursor.moveToFirst();
    }

    /**
     * Read the value COUNT(1) from this cursor, close it, and tell whether it is above 0.
     */
    public static boolean hasPositiveCount(Cursor cursor) {
        return readCount(cursor) > 0;
    }

    /**
     * @return the number of rows of the cursor, or 0 if it is null
     */
    public static int rowCount(Cursor cursor) {
        return (cursor != null) ? cursor.getCount() : 0;
    }

    /**
     * Query the given uri through the context's ContentResolver.
     */
    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
            String sortOrder) {
        return queryWithArgs(context, uri, projection, selection, null, sortOrder);
    }

    /**
     * Query the given uri with selection arguments and no sort order.
     */
    public static Cursor queryWithArgs(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs) {
        return queryWithArgs(context, uri, projection, selection, selectionArgs, null);
    }

    private static Cursor queryWithArgs(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs,
                sortOrder);
    }

    /**
     * This method is final. Subclasses change the result through doUpdate, which
     * returns -2 unless overridden.
     */
    public final int update(Context context) {
        return doUpdate(context);
    }

    public long getRowId() {
        return this.rowId;
    }

    protected void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void fillValues(ContentValues values) {
    }

    protected int doUpdate(Context context) {
        return -2;
    }

    /**
     * Values come only from fillValues. The base class adds none, so subclasses override it to
     * supply columns.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        fillValues(values);
        return values;
    }
}
