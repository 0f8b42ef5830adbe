package com.ixlerel.dev931550.app1111032;

/**
 * Stand-in for the licence server, which is not here: it always refuses. The app is never
 * licensed and always restricted.
 */
public final class LicenseChecker {
    private LicenseChecker() {
    }

    public static boolean isLicensed() {
        return false;
    }

    public static boolean isRestricted() {
        return true;
    }
}
