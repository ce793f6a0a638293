package com.mivorio.dev518376.app490889;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only MediaStore of a device with legacy storage, as the app (target 28) gets: it takes
 * rows named by their file path (_data), which Robolectric's own fake refuses. It answers the
 * query by path and the insert that the app makes.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * A path's index in this list is its row id. For paths a then b, a is 0 and b is 1.
     */
    final List<String> paths = new ArrayList<>();

    /**
     * Replaces whatever is registered under the MediaStore authority for the current test.
     */
    static LegacyMediaStore install() {
        return Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
        // Needs at least one selection argument, holding the path. A path added twice is found at
        // its first index.
        int id = paths.indexOf(selectionArgs[0]);
        if (id >= 0) {
            // A cursor has at most one row, and none for an unknown path.
            cursor.addRow(new Object[] {id});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // The id returned is the new last index, so it matches what query() finds for that path
        // unless the path was added earlier.
        return ContentUris.withAppendedId(uri, paths.size() - 1);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
