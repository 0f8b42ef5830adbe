/*
 * Static, non-instantiable helper; callers must handle -1, which any intent built without the
 * extra yields, such as new Intent().
 */
package com.ixlerel.dev931550.app1111032;

import android.app.Activity;

/** Reads the photo index that a screen was started with. */
public final class PhotoIndexResolver {
    private PhotoIndexResolver() {
    }

    /** The intent's index_position extra, or -1 when it has none. */
    public static int resolveIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
