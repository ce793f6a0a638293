/*
 * Serves files bundled in the app's assets through a content provider, turning each URI's path
 * into an asset name. The open calls return asset file descriptors from the AssetManager stored in
 * onCreate, which must run first. Query reports name, optional size and path in a one-row cursor,
 * and every entry is typed image/jpeg. Write operations change nothing.
 */
package com.mivorio.dev518376.app490889;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Builds the localized error text for a URI that cannot be opened, using the application-wide
     * context rather than this provider's.
     */
    private static String buildOpenFailureMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Drops the leading slash so a URI path such as "/img/a.jpg" becomes the asset name
     * "img/a.jpg"; null when the URI has no path.
     */
    private static String assetPath(Uri uri) {
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    /**
     * Set once in onCreate; every open and query call reads it.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = assetPath(uri);
        if (path == null) {
            // A URI with no path names no asset, so it fails the same way a missing file does.
            throw new FileNotFoundException(buildOpenFailureMessage(uri));
        }

        try {
            // openFd throws for a missing asset or one stored compressed; either IOException is
            // rethrown as FileNotFoundException with the same message.
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenFailureMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Not supported; assets are served through openAssetFile(Uri, String).
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores the MIME filter and options and opens the asset exactly as openAssetFile does.
        String path = assetPath(uri);
        if (path == null) {
            throw new FileNotFoundException(buildOpenFailureMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenFailureMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the path is empty or the asset cannot be opened, and a 0 drops the SIZE
        // column below.
        long length = 0;
        String path = assetPath(uri);
        if (path != null) {
            try {
                AssetFileDescriptor descriptor = assetManager.openFd(path);
                if (descriptor != null) {
                    length = descriptor.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once and close failures are ignored.
                        descriptor.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            catch (IOException ignore) {
            }
        }

        // Example: a 2048-byte asset at /img/a.jpg gives the row a.jpg, 2048, image/jpeg, a.jpg;
        // an empty or unreadable asset gives the same row without the size.
        String[] columns = (length == 0) ?
                new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } :
                new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] values = (length == 0) ?
                new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } :
                new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() };
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
