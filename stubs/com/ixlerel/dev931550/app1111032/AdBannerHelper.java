package com.ixlerel.dev931550.app1111032;

import android.app.Activity;
import android.widget.LinearLayout;

/** Stand-in for the ad service, which is not here: it shows no ad, and the ad layout stays empty. */
public final class AdBannerHelper {
    private AdBannerHelper() {
    }

    public static void showBanner(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.Location location) {
    }
}
