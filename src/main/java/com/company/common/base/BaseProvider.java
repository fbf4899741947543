/*
 * Adapts every ContentProvider entry point to an abstract method that takes an extra int pos. This
 * class always passes 0 for pos and returns the subclass result unchanged. A subclass therefore
 * implements only the six abstract methods and never overrides the framework ones. The nullable
 * results of query, getType and insert come straight from the subclass.
 */
package com.company.common.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

public abstract class BaseProvider extends ContentProvider {

    public abstract boolean initialize(int pos);

    public abstract Cursor queryRecords(Uri uri, String[] projection, String selection
            , String[] selectionArgs, String sortOrder, int pos);

    public abstract int updateRecords(Uri uri, ContentValues values, String selection
            , String[] selectionArgs, int pos);

    public abstract String getMimeType(Uri uri, int pos);

    public abstract Uri insertRecord(Uri uri, ContentValues values, int pos);

    public abstract int deleteRecords(Uri uri, String selection
            , String[] selectionArgs, int pos);

    @Override
    public boolean onCreate() {
        // The result of initialize becomes the onCreate result the framework sees.
        return initialize(0);
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection
            , String[] selectionArgs, String sortOrder) {
        return queryRecords(uri, projection, selection, selectionArgs, sortOrder, 0);
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return getMimeType(uri, 0);
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return insertRecord(uri, values, 0);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return deleteRecords(uri, selection, selectionArgs, 0);
    }

    @Override
    public int update(Uri uri, ContentValues values
            , String selection, String[] selectionArgs) {
        return updateRecords(uri, values, selection, selectionArgs, 0);
    }
}
