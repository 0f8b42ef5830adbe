/*
 * Static, non-instantiable helper that starts the given intent from the given activity.
 */
package com.ixlerel.dev931550.app1111032;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
