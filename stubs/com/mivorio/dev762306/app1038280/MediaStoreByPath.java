/*
 * STAND-IN for the device's media store, which is not rebuilt here: the store of the Android that
 * the wallpaper code was written for, which keeps rows by their file path (_data). Robolectric's
 * own media store follows Android 10 and later and refuses _data. The start and the tests register
 * it under MediaStore.AUTHORITY; the manifest does not.
 */
package com.mivorio.dev762306.app1038280;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreByPath extends ContentProvider {
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Finds the row whose _data path is the selection's argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns._ID});
        if (paths.contains(selectionArgs[0])) {
            rows.addRow(new Object[] {paths.indexOf(selectionArgs[0])});
        }
        return rows;
    }

    /** Keeps the row's _data path and returns the row's uri. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.ImageColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size() - 1);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
