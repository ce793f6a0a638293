/*
 * Keeps one shared cache of decoded asset bitmaps and loads missing ones away from the UI thread.
 * getInstance returns the instance tied to the current application context; load answers from the
 * LRU cache or queues a decode on a single background thread, stores the result and posts it to
 * the UI thread, where the ImageRequest decides whether to show it. The cache is written from the
 * loader thread and read from the caller's thread, which LruCache permits as it synchronizes its
 * own access.
 */
package com.mivorio.dev518376.app490889;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's cache of decoded asset images, kept within an eighth of the memory the app may use.
 * A missing image is decoded on a background thread and handed to its request on the UI thread.
 */
final class ThumbnailCache {
    private static ThumbnailCache instance;

    private final Context appContext;
    private final Resources resources;
    private final Handler uiThread = new Handler(Looper.getMainLooper());
    /**
     * One thread, so decodes run one at a time in the order they were asked for.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Each entry weighs its bitmap's bytes, matching the byte budget; a 480 by 480
                    // ARGB_8888 bitmap counts 480 × 480 × 4 = 921,600.
                    return value.getBitmap().getByteCount();
                }
            };

    private ThumbnailCache(Context appContext) {
        this.appContext = appContext;
        resources = appContext.getResources();
    }

    static synchronized ThumbnailCache getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A changed application context gets a fresh instance; otherwise the first instance is
        // reused with its cache.
        if (instance == null || instance.appContext != appContext) {
            instance = new ThumbnailCache(appContext);
        }
        return instance;
    }

    /** The cached image of the asset, or null after starting to load it for the request. */
    BitmapDrawable load(final String assetPath, final ImageRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two loads of the same missing asset before it is cached queue two decodes; the second
        // put replaces the first entry.
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A failed decode caches and posts nothing, so the request's view keeps whatever
                // it showed.
                if (drawable != null) {
                    cache.put(assetPath, drawable);
                    uiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            request.onLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode, and that becomes a null result
            // too.
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            Log.w("ThumbnailCache", "Cannot load " + assetPath, e);
            return null;
        }
    }
}
