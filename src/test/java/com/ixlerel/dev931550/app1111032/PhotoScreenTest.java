/*
 * Robolectric tests of the photo screen Photogallery_1609971150_b255cc1e12_Content. Every test
 * runs AsyncTask work inline and opens the activity through open, which drives it to resumed and
 * drains the main looper. Pages are then inspected through page, which reaches a page's view
 * through the pager adapter's fragmentRefs. open, page and text are also used by PhotoIndexTest,
 * which relies on this same setup order.
 */
package com.ixlerel.dev931550.app1111032;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo screen: its pages, captions, menus and share. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    @Before
    public void runTasksAtOnce() {
        // Makes ThumbnailLoadTask decode during execute, so one idle of the looper delivers the
        // image.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * An intent without the index extra must open on page 0 of 3, show its title and image, and
     * move to page 1 with that page's caption.
     */
    @Test
    public void opensOnTheFirstPhotoAndSwipesToTheNext() {
        Photogallery_1609971150_b255cc1e12_Content photo = open(new Intent());
        assertEquals(0, photo.viewPager.getCurrentItem());
        assertEquals(3, photo.pagerAdapter.getCount());
        assertEquals("Lake", text(photo, 0, R.id.title));
        assertNotNull(((android.widget.ImageView) page(photo, 0).findViewById(R.id.photo)).getDrawable());

        // arrowScroll moves one page to the right, like a swipe; idling lets the pager settle
        // before the current item is read.
        photo.viewPager.arrowScroll(View.FOCUS_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, photo.viewPager.getCurrentItem());
        assertEquals("Green grass after the rain.", text(photo, 1, R.id.caption));
    }

    /**
     * The caption starts hidden and must stay hidden after recreation; its visibility lives in the
     * fragment's arguments, which the framework restores.
     */
    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Photogallery_1609971150_b255cc1e12_Content> controller =
                Robolectric.buildActivity(Photogallery_1609971150_b255cc1e12_Content.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption).getVisibility());

        // recreate rebuilds the activity from saved state; the restored fragments have no cache
        // handed to them, so onCreateView has to fetch the shared one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption).getVisibility());
    }

    /**
     * The share item must be an action button with an icon, while the captions and wallpaper items
     * must be absent.
     */
    @Test
    public void optionsMenuHasShareOnlyWhileCaptionsAndWallpaperAreOff() {
        Photogallery_1609971150_b255cc1e12_Content photo = open(new Intent());
        MenuBuilder menu = new MenuBuilder(photo);
        // Called directly on a bare MenuBuilder, so the items can be inspected without an action
        // bar.
        photo.onCreateOptionsMenu(menu);

        MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
        assertTrue(share.requiresActionButton());
        assertNotNull(share.getIcon());
        assertNull(menu.findItem(R.id.captions));
        assertNull(menu.findItem(R.id.set_as_wallpaper));
    }

    /**
     * Long-pressing page 1 must offer only share, in group 3. Choosing it starts a chooser whose
     * ACTION_SEND grants read access to a URI of the app's own provider authority, and that URI
     * reads back meadow.jpg's bytes.
     */
    @Test
    public void longPressSharesACopyThroughFileProvider() throws Exception {
        Photogallery_1609971150_b255cc1e12_Content photo = open(
                new Intent().putExtra("index_position", 1));
        ContextMenu menu = new ContextMenuBuilder(photo);
        page(photo, 1).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(1, menu.size());
        MenuItem share = menu.getItem(0);
        assertEquals(3, share.getGroupId());

        photo.onContextItemSelected(share);
        Intent send = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Without this flag the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // This authority differs from FileAssetProvider's, so this path does not hand out the raw
        // asset URI.
        assertEquals("com.ixlerel.dev931550.app1111032.provider", uri.getAuthority());
        assertArrayEquals(PhotoIndexTest.asset(photo, PhotoIndexTest.GALLERY + "meadow.jpg"),
                PhotoIndexTest.read(photo.getContentResolver(), uri));
    }

    /**
     * Builds the activity with the given intent and drives it through create, start and resume,
     * then idles so queued page loads finish.
     */
    static Photogallery_1609971150_b255cc1e12_Content open(Intent intent) {
        Photogallery_1609971150_b255cc1e12_Content photo = Robolectric.buildActivity(
                Photogallery_1609971150_b255cc1e12_Content.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return photo;
    }

    /**
     * Returns the view of the fragment the adapter recorded for the position, so that page must
     * already have been created.
     */
    static View page(Photogallery_1609971150_b255cc1e12_Content photo, int position) {
        return photo.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static String text(Photogallery_1609971150_b255cc1e12_Content photo, int position, int id) {
        return ((TextView) page(photo, position).findViewById(id)).getText().toString();
    }
}
