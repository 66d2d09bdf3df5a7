/*
 * Checks the app's asset content provider from the side of another app, going only through the
 * ContentResolver with URIs made of the provider's authority followed by an asset path. A present
 * photo must read back byte for byte equal to the asset through both plain and typed opens, report
 * image/jpeg, and answer a query with its name, size and type. A missing one must fail to open
 * with the app's formatted message, while its query still gives a name but no size column.
 */
package com.mivorio.dev762306.app1038280;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String PREFIX = "content://com.mivorio.dev762306.app1038280.provider.FileAssetProvider/";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * The first photo of the gallery's list, prefixed with its asset folder, so the path names a
     * real asset.
     */
    private final String photo = Gallery219120Test.FOLDER + context.getResources().getStringArray(R.array.Gallery219120_photo_files)[0];

    static byte[] read(InputStream in) throws IOException {
        // The try block closes the given stream even when reading throws.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void anotherAppReadsTheSharedPhoto() throws IOException {
        final Uri uri = Uri.parse(PREFIX + photo);
        final byte[] bytes = read(context.getAssets().open(photo));

        assertArrayEquals(bytes, read(resolver.openInputStream(uri)));
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(bytes, read(typed.createInputStream()));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The display name is the last path segment, the file name without its folders.
            assertEquals(uri.getLastPathSegment(), row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void missingAssetFailsToOpenAndHasNoSizeColumn() {
        final Uri uri = Uri.parse(PREFIX + "Gallery219120/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(context.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(context.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            // getColumnIndex returns -1 for an absent column, so this asserts the size column is
            // left out.
            assertEquals(-1, row.getColumnIndex(MediaStore.MediaColumns.SIZE));
            assertTrue(row.moveToFirst());
            assertEquals("missing.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        }
    }
}
