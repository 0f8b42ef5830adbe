/*
 * AsyncTask that decodes one asset path into a BitmapDrawable on a background thread and stores it
 * in the ThumbnailCache given to execute. Back on the main thread, it sets the drawable on the
 * ImageView only if the view's tag still equals the path. The asset manager and resources are
 * captured in the constructor, on the caller's thread. A missing asset or undecodable data gives
 * null, which leaves both the view and the cache untouched.
 */
package com.ixlerel.dev931550.app1111032;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo from the assets off the main thread, keeps it in the cache it is run with, and
 * sets it on the view while the view's tag still names the same path.
 */
public class ThumbnailLoadTask extends AsyncTask<ThumbnailCache, Void, BitmapDrawable> {
    private final ImageView view;
    private final String path;
    private final AssetManager assets;
    private final Resources resources;

    public ThumbnailLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
        this.assets = view.getContext().getAssets();
        this.resources = view.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(ThumbnailCache... cache) {
        try (InputStream in = assets.open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Requires execute to be called with the cache as its first argument; the cache is
            // filled here, before the view check, so even a skipped view leaves the decode
            // reusable.
            cache[0].put(path, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A view that has been rebound carries another path or a null tag, so a late result cannot
        // overwrite it: a view tagged lake.jpg ignores a sunset.jpg result.
        if (drawable != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag stops any other pending task for the same path from setting the
            // image again.
            view.setTag(null);
        }
    }
}
