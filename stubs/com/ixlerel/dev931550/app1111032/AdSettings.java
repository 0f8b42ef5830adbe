package com.ixlerel.dev931550.app1111032;

/** Stand-in for the ad service's settings: where on a screen an ad would go. */
public final class AdSettings {
    private AdSettings() {
    }

    public enum Location {
        CONTENT
    }
}
