/*
 * Static checks of the running API level, plus a launcher for the system's wallpaper picker.
 * canOpenChooser just follows isLiveWallpaperSupported, so both become true together at API 7 and
 * above.
 */
package com.ixlerel.dev931550.app1111032;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** What the device offers for setting a wallpaper, by its API level. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Live wallpapers, and the "set as" handling of pictures with them, came with API 7. */
    public static boolean isLiveWallpaperSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /** The system's wallpaper picker, which lists live wallpapers too, exists where they do. */
    public static boolean canOpenChooser() {
        return isLiveWallpaperSupported();
    }

    /** Lets the user pick the wallpaper in the system's picker. */
    public static void openChooser(Activity activity) {
        // startActivity throws ActivityNotFoundException when no installed activity handles this
        // action.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
