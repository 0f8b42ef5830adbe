/*
 * Entry point run through the test runner instead of a check. It takes the launch intent from the
 * package manager, so it follows whichever activity the manifest marks, and builds that activity
 * to resumed. It then polls up to 100 times at 20 ms, about 2 s, draining the main looper until
 * every attached grid cell has a thumbnail. Native graphics mode makes drawing produce real pixels
 * for the saved image.
 */
package com.ixlerel.dev931550.app1111032;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): launches the activity that the manifest marks MAIN/LAUNCHER, as the
 * device would, runs it to resumed, waits for its thumbnails and saves its screen as
 * target/screen.png. Not a test: run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which makes the next line fail.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Without the executor override, decoding runs on real background threads; the loop stops
        // early once thumbnailsShown is true, or else saves whatever has loaded after 100 rounds.
        for (int wait = 0; wait < 100 && !thumbnailsShown(grid); wait++) {
            Thread.sleep(20);
            // The sleep gives the background decodes time, and the idle then runs their queued
            // onPostExecute calls.
            shadowOf(Looper.getMainLooper()).idle();
        }

        View screenView = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done during setup; a zero width or height
        // makes createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(screenView.getWidth(), screenView.getHeight(),
                Bitmap.Config.ARGB_8888);
        screenView.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument has no effect; the target folder must
            // already exist for the stream to open.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getSimpleName() + " \"" + activity.getTitle() + "\" with "
                + grid.getChildCount() + " thumbnails; its screen is in target/screen.png");
    }

    /**
     * True only when the ImageView in every attached cell has a drawable; a grid with no children
     * counts as shown.
     */
    private static boolean thumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
