/*
 * Robolectric tests of the grid screen Photogallery_1609971150_b255cc1e12. Setup runs AsyncTask
 * work inline and puts PathMediaStore in place of the media store authority. It then starts the
 * activity to resumed and drains the main looper, so every thumbnail is decoded before a test
 * looks. Tests act through cell clicks, a context menu built by select, and direct calls of
 * onRequestPermissionsResult. They then inspect what the activity started through the shadow's
 * queue of started activities. asset and read are shared with PhotoScreenTest for byte-for-byte
 * comparisons.
 */
package com.ixlerel.dev931550.app1111032;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen: the grid, a tap on it, and its context menu's share and wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * Asset folder of the gallery photos; tests append file names such as lake.jpg, meadow.jpg and
     * sunset.jpg.
     */
    static final String GALLERY = "Photogallery_1609971150_b255cc1e12/gallery_0/";

    /**
     * JUnit makes a new test instance per test, so this path list starts empty in every test.
     */
    private final PathMediaStore media = new PathMediaStore();
    private Photogallery_1609971150_b255cc1e12 grid;
    private RecyclerView cells;

    @Before
    public void startGrid() {
        // Runs each AsyncTask's background work synchronously inside execute; onPostExecute is
        // still posted to the main looper and waits for an idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Must come before buildActivity, so the activity's media queries and inserts reach
        // PathMediaStore rather than Robolectric's own provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        grid = Robolectric.buildActivity(Photogallery_1609971150_b255cc1e12.class).setup().get();
        // Delivers the posted onPostExecute calls, after which every bound cell shows its
        // thumbnail.
        shadowOf(Looper.getMainLooper()).idle();
        cells = grid.findViewById(R.id.recycler);
    }

    /**
     * Checks the title, one cell per entry of the photo index array, the spacing inset, and that
     * each cell already holds a decoded BitmapDrawable.
     */
    @Test
    public void startShowsTitleAndOneLoadedThumbnailPerPhoto() {
        assertEquals("Photo Gallery", grid.getSupportActionBar().getTitle().toString());
        String[] photos = grid.getResources().getStringArray(
                R.array.Photogallery_1609971150_b255cc1e12_photo_index_files);
        // Counts laid-out children, so it holds only while every cell fits on Robolectric's
        // default screen.
        assertEquals(photos.length, cells.getChildCount());
        assertEquals(4, cells.getChildAt(0).getLeft()); // 4 dp of spacing at Robolectric's mdpi
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = cells.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
        }
    }

    /**
     * Clicking cell 2 must start the photo screen, and opening that screen with the captured
     * intent must land on page 2 with that photo's title and caption.
     */
    @Test
    public void tapOpensThePhotoScreenOnThatPhoto() {
        cells.getChildAt(2).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1609971150_b255cc1e12_Content.class.getName(),
                started.getComponent().getClassName());

        // Reusing the captured intent means the position travels only in what the grid put into
        // it.
        Photogallery_1609971150_b255cc1e12_Content photo = PhotoScreenTest.open(started);
        assertEquals(2, photo.viewPager.getCurrentItem());
        assertEquals("Sunset", PhotoScreenTest.text(photo, 2, R.id.title));
        assertEquals("The last light of the day.", PhotoScreenTest.text(photo, 2, R.id.caption));
    }

    /**
     * A task built for sunset.jpg on a view tagged lake.jpg must decode and cache the photo but
     * leave the view empty. A later lookup for that path must then be served from the cache
     * without starting a task.
     */
    @Test
    public void cacheServesWhatItHoldsAndATaskSkipsARetaggedView() {
        ThumbnailCache cache = ThumbnailCache.getInstance(grid);
        ImageView view = new ImageView(grid);
        view.setTag(GALLERY + "lake.jpg");
        // Runs inline because of the executor override in startGrid; its onPostExecute waits for
        // the idle below.
        new ThumbnailLoadTask(view, GALLERY + "sunset.jpg").execute(cache);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());

        List<Runnable> started = new ArrayList<>();
        // From here tasks are only queued, so an empty list proves that loadThumbnail never called
        // execute.
        ShadowPausedAsyncTask.overrideExecutor(started::add);
        BitmapDrawable held = cache.loadThumbnail(GALLERY + "sunset.jpg",
                new ThumbnailLoadTask(view, GALLERY + "sunset.jpg"));
        // A width of 320 shows that the held drawable wraps a real decoded bitmap.
        assertEquals(320, held.getBitmap().getWidth());
        assertTrue(started.isEmpty());
    }

    /**
     * The share item must hand out a content URI of FileAssetProvider whose bytes equal the asset,
     * and a path with no asset must fail to open.
     */
    @Test
    public void shareServesTheAssetThroughFileAssetProvider() throws Exception {
        // Group 3 is the share item, picked on cell 0, which is lake.jpg.
        select(3, 0);
        // The started activity is a chooser, and the ACTION_SEND it offers sits in its
        // EXTRA_INTENT.
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's path is the asset path itself, which FileAssetProvider strips of its leading
        // slash.
        assertEquals("content://com.ixlerel.dev931550.app1111032.provider.FileAssetProvider/"
                + GALLERY + "lake.jpg", uri.toString());
        assertArrayEquals(asset(grid, GALLERY + "lake.jpg"), read(grid.getContentResolver(), uri));

        try {
            grid.getContentResolver().openInputStream(Uri.parse(
                    "content://com.ixlerel.dev931550.app1111032.provider.FileAssetProvider/none.jpg"));
            fail("a missing asset was served");
        } catch (FileNotFoundException expected) {
        }
    }

    /**
     * With the permission granted, the wallpaper item writes the photo to a file under the public
     * pictures folder and offers it through ACTION_ATTACH_DATA. The first export finds its path
     * already in the media store and reuses row 1. The second, with the first file present, is
     * stored under a numbered name and inserted as row 2.
     */
    @Test
    public void grantedWallpaperExportsTheFileFindsOrAddsItsMediaRowAndOffersSetAs() throws Exception {
        shadowOf(grid.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "justin bieber");
        File first = new File(pictures, "wallpaper.jpg");
        media.paths.add(first.getAbsolutePath()); // the media scanner was first

        select(1, 1);
        // Group 1 on cell 1 copies meadow.jpg byte for byte to the first file name.
        assertArrayEquals(asset(grid, GALLERY + "meadow.jpg"), Files.readAllBytes(first.toPath()));
        // Still one row: the query found the path, so nothing was inserted.
        assertEquals(1, media.paths.size());
        assertSetAs(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");

        // Cell 2, sunset.jpg, is exported while wallpaper.jpg exists; the test expects the new
        // path wallpaper1.jpg as the inserted row.
        select(1, 2);
        assertEquals(new File(pictures, "wallpaper1.jpg").getAbsolutePath(), media.paths.get(1));
        assertSetAs(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2");
    }

    /**
     * Takes the next started activity, a chooser, and checks that the intent it wraps is
     * ACTION_ATTACH_DATA on the given media row; each call uses up one entry of the queue.
     */
    private void assertSetAs(String mediaUri) {
        Intent setAs = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(mediaUri, setAs.getData().toString());
    }

    /**
     * Without the permission, the wallpaper item must request WRITE_EXTERNAL_STORAGE with request
     * code 2. A denial, or an empty result as a cancelled request delivers, must start nothing,
     * and only a grant may go on to the chooser.
     */
    @Test
    public void withoutPermissionOnlyAGrantedResultSetsTheWallpaper() {
        ShadowActivity shadow = shadowOf(grid);
        select(1, 0);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        // Taking this entry off the queue lets the assertNull below see only what the results
        // start.
        shadow.getNextStartedActivity(); // the system's permission dialog
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // An empty grant array is what an interrupted request delivers, and it must not be read as
        // a grant.
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(shadow.getNextStartedActivity());

        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
    }

    /**
     * When the system asks for a rationale, the item shows a dialog instead of requesting; the
     * request with code 2 must follow only from the positive button.
     */
    @Test
    public void rationaleDialogRequestsThePermissionOnItsPositiveButton() {
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        select(1, 0);
        // Null proves that no request was made before the user answered the dialog.
        assertNull(shadowOf(grid).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any handling posted by the button click before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    /**
     * checkActivities(true) makes startActivity resolve intents against the shadow package
     * manager, where only a SET_WALLPAPER handler is registered. The grid must then start the
     * wallpaper picker.
     */
    @Test
    public void noSetAsActivityFallsBackToTheWallpaperPicker() {
        shadowOf(grid.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(grid.getApplication()).checkActivities(true);
        ComponentName picker = new ComponentName("wallpaper.picker", "Picker");
        shadowOf(grid.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit intents started with startActivity match only filters that include
        // CATEGORY_DEFAULT.
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(grid.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);

        select(1, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
    }

    /** Both screens: a wallpaper change shows the toast once, and only while one is pending. */
    @Test
    public void wallpaperChangeToastsOnceOnlyWhilePending() throws Exception {
        // A photo screen opened with an empty intent, so the same checks run on both screens.
        Activity photo = PhotoScreenTest.open(new Intent());
        for (Activity screen : new Activity[] {grid, photo}) {
            // The toast count is global to the test, so it is reset for each screen.
            ShadowToast.reset();
            screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // A wallpaper change with nothing pending must show no toast.
            assertEquals(0, ShadowToast.shownToastCount());

            // wallpaperPending is private to each screen class, so it is set by reflection; both
            // classes must keep a boolean field with this exact name.
            Field pending = screen.getClass().getDeclaredField("wallpaperPending");
            pending.setAccessible(true);
            pending.setBoolean(screen, true);
            screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            // The second broadcast must not toast again, so handling one change has to end the
            // pending state.
            screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Long-presses cell {@code position} and picks the context menu's item of {@code group}. */
    private void select(int group, int position) {
        // A fresh ContextMenuBuilder for each call; createContextMenu lets the cell add its items
        // just as a long press would.
        ContextMenu menu = new ContextMenuBuilder(grid);
        cells.getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                // Item ids equal the cell's position, so this also checks that the menu was built
                // for the pressed cell.
                assertEquals(position, menu.getItem(i).getItemId());
                // Calls the activity's handler directly instead of going through the menu's own
                // dispatch.
                grid.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        // Reached only when the cell's menu has no item in the requested group.
        fail("no item of group " + group);
    }

    /**
     * Reads a whole asset for byte comparison; readAllBytes needs Java 9 or later.
     */
    static byte[] asset(Activity activity, String path) throws Exception {
        try (InputStream in = activity.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /**
     * Reads all bytes that the resolver serves for the URI, going through whatever provider owns
     * its authority.
     */
    static byte[] read(ContentResolver resolver, Uri uri) throws Exception {
        try (InputStream in = resolver.openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /**
     * The media store as the app, which names files by path, uses it: Robolectric's own refuses
     * rows that set _data, as the device's does for apps on scoped storage.
     */
    static class PathMediaStore extends ContentProvider {
        /**
         * A path's row id is its index plus one, so the first path is row 1, matching the URI that
         * insert returns for it.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the selection text and takes selectionArgs[0] as the file path; the
            // projection must have exactly one column, because a found path gives a row with just
            // its id, e.g. the second path gives 2.
            MatrixCursor rows = new MatrixCursor(projection);
            if (paths.contains(args[0])) {
                rows.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores the _data path and returns a URI ending in the new list size, so a first
            // insert after one scanned path yields /2.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
