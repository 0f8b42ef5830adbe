/*
 * Process-wide singleton that maps asset paths to decoded drawables in an LruCache sized in bytes.
 * loadThumbnail returns a hit directly. On a miss it executes the caller's ThumbnailLoadTask,
 * which decodes in the background and calls put, so later lookups for that path hit.
 */
package com.ixlerel.dev931550.app1111032;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's decoded photos by asset path, up to an eighth of the heap. */
public final class ThumbnailCache {
    private static ThumbnailCache instance;

    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ThumbnailCache() {
    }

    /**
     * synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Returns the drawable held for the path, or else starts the task, which puts what it decodes
     * here, and returns null.
     */
    public BitmapDrawable loadThumbnail(String path, ThumbnailLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // An AsyncTask can be executed only once, so every call needs a fresh task; a miss for
            // a path already being decoded starts a second decode.
            task.execute(this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
