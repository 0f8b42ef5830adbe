/*
 * Base activity for the app's screens, built around a fixed order of steps. onCreate applies the
 * theme from getThemeResId before the superclass builds the window, then finishes the screen when
 * isAccessAllowed returns false; by default access is always allowed. After a subclass supplies
 * its layout hooks, it calls setupViews or setupContentView. Each of these runs its own hook and
 * then sets the title from getActivityTitle, unless shouldShowTitle is false. The theme depends on
 * isContentActivity, which defaults to true and so selects the detail theme.
 */
package com.ixlerel.dev931550.app1111032;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, finishes a screen whose access is not
 * allowed, and puts the screen's layout and title in place when the screen asks for it.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Access types: "none" means no restriction. Any other type would need a sign-in service,
     * which this app does not have, so it is refused.
     */
    public static class AccessHelper {
        public boolean isAllowed(Activity activity, String accessType) {
            // Only the exact string "none" passes; null, an empty string or a different case is
            // refused.
            return "none".equals(accessType);
        }
    }

    /** The app has neither a drawer nor tabs: its navigation type is "none". */
    public static class NavigationHelper {
        public boolean isNavigationType(Activity activity, String navigationType) {
            // Same rule as isAllowed: only the exact string "none" matches, and null never does.
            return "none".equals(navigationType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate; once the window is styled, a later theme
        // change would not restyle it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // finish only schedules the close, so a subclass's onCreate code after this call still
        // runs on a refused screen.
        if (!isAccessAllowed()) {
            finish();
        }
    }

    protected boolean isAccessAllowed() {
        return true;
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    /** The layout that setupViews() puts in place. */
    protected void setContentLayout() {
    }

    /** The layout that setupContentView() puts in place. */
    protected void setLayout() {
    }

    protected boolean isContentActivity() {
        return true;
    }

    protected String getActivityType() {
        return "";
    }

    protected boolean hasNavigationBar() {
        return false;
    }

    /** Public, as the framework's ContextThemeWrapper member that it overrides. */
    public int getThemeResId() {
        // With the default isContentActivity every screen gets the detail theme; a subclass must
        // return false to get the app theme.
        return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean shouldShowTitle() {
        return true;
    }

    protected String getScreenName() {
        return "";
    }

    public void reloadAds() {
    }

    public void refreshAds() {
    }

    protected void setupViews() {
        setContentLayout();
        showTitle();
    }

    protected void setupContentView() {
        setLayout();
        showTitle();
    }

    /**
     * Both setup paths share this step, so the title is always set after the layout hook, and only
     * when shouldShowTitle allows it.
     */
    private void showTitle() {
        if (shouldShowTitle()) {
            setTitle(getActivityTitle());
        }
    }
}
