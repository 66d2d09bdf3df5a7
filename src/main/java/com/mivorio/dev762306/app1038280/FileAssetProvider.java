/*
 * Serves files from the app's assets through content Uris: the Uri path without its leading slash
 * names the asset. openAssetFile and openTypedAssetFile open that asset through the AssetManager
 * taken in onCreate, and query returns one row with its name, size and MIME type. Every file is
 * reported as image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev762306.app1038280;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * FileAssetProvider
 *
 * This class is used to open assets from our application through content Uris,
 * so they can be passed to other applications, e.g. by the sharing intent.
 */

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate, so every open and query depends on onCreate having run first.
     */
    private AssetManager assetManager;

    /**
     * Reads the message resource through the application instance, with the Uri as its format
     * argument.
     */
    private static String buildErrorMessage(final Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    public String getType(final Uri uri) {
        // TODO: return correct mime-type
        return "image/jpeg";
    }

    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        assetManager = getContext().getAssets();

        return true;
    }

    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        AssetFileDescriptor afs = null;
        // Removes the leading slash, so the path /images/a.jpg opens the asset images/a.jpg.
        final String requestedFileName = uri.getPath().substring(1);
        if (requestedFileName != null) {
            try {
                afs = assetManager.openFd(requestedFileName);
            } catch (final IOException e) {
                // Any IOException, such as one for a missing asset, becomes a
                // FileNotFoundException naming the Uri, as the method signature requires.
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
            return afs;
        } else {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    /**
     * Ignores the requested MIME type and options and opens the asset the same way openAssetFile
     * does.
     */
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mime, final Bundle opts) throws FileNotFoundException {
        AssetFileDescriptor afs = null;
        final String 	requestedFileName = uri.getPath().substring(1);
        if (requestedFileName != null) {
            try{
                afs = assetManager.openFd(requestedFileName);
            } catch (final IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
            return afs;
        } else {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

    }

    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        String 	requestedFileName = uri.getPath().substring(1);
        long fileLength = 0;
        if (requestedFileName != null) {
            AssetFileDescriptor afs = null;
            try {
                afs = assetManager.openFd(requestedFileName);
                if (afs != null) {
                    fileLength = afs.getLength();
                    try {
                        // The descriptor is opened only to read its length and is closed at once;
                        // a failing close is ignored.
                        afs.close();
                    } catch (IOException eClose) {}
                }
            } catch (IOException ex) {
                fileLength = 0;
            }
        }

        // A length of 0, whether from a failed open or an empty asset, leaves out the SIZE column,
        // so the cursor has three columns instead of four.
        final String[] cols = (fileLength == 0L) ? new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } :
                new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        final MatrixCursor cursor = new MatrixCursor(cols);

        // The values follow cols in order, and the last path segment serves as both the display
        // name and DATA, for example a.jpg for /images/a.jpg.
        final Object[] vals = (fileLength == 0L) ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() }:
                new Object[] { uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment() };

        cursor.addRow(vals);
        return cursor;
    }

    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
