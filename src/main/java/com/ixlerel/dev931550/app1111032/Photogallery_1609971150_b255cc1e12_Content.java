/*
 * Shows a swipeable gallery of photos bundled as app assets, with optional captions, sharing, and
 * setting a photo as wallpaper. The photo list comes from string-array resources, and the pager
 * adapter builds one viewer fragment per entry, keeping weak references so caption toggles can
 * reach pages that already exist. Sharing copies the current asset into internal storage and hands
 * it out through a FileProvider URI. Setting wallpaper first needs external-storage write
 * permission, then exports the asset to public pictures and offers an attach-data chooser, with
 * WallpaperManager as fallback; a receiver registered in onCreate and removed in onDestroy
 * confirms direct sets.
 */
package com.ixlerel.dev931550.app1111032;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1609971150_b255cc1e12_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this screen shares one helper; it is only used by
     * hasNavigationBar.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int pendingIndex = -1;
    /**
     * When true, onCreate jumps the pager to the "index_position" extra of the starting intent.
     */
    private boolean scrollToExtraIndex = true;

    /**
     * Fixed when the instance is built: if LicenseChecker reports a restriction, the wallpaper
     * menu and context items are not added and every wallpaper method returns without acting.
     */
    private boolean wallpaperEnabled = !LicenseChecker.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsDefault = false;
    /**
     * Set to 2 before each permission request so the result arrives in the case 2 branch of
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Raised just before a direct WallpaperManager write, so the receiver toasts only for
     * wallpaper changes this screen started; cleared on receipt or on failure.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state: handed to each new fragment, pushed to live fragments on toggle, and
     * saved under "CaptionState".
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Fetched in onCreate and passed into every fragment the adapter creates.
     */
    private ThumbnailCache thumbnailCache = null;

    public Photogallery_1609971150_b255cc1e12_Content() {
        // Built in the constructor so the final field exists before onCreate registers it.
        wallpaperReceiver = new WallpaperSetReceiver();
    }

    /**
     * Listens for wallpaper-changed broadcasts and shows a success toast only while
     * wallpaperPending is set, then clears the flag so later changes stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean hasNavigationBar() {
        // Returns true exactly when the helper reports the navigation type "none" for this
        // activity.
        return navigationHelper.isNavigationType(this, "none");
    }

    @Override
    public final int getThemeResId() {
        int themeId = super.getThemeResId();
        // Swaps each unpinned detail theme for its pinned twin, so Unpinned-with-image becomes
        // Pinned-with-image; any other theme passes through unchanged.
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1609971150_b255cc1e12_activity_title);
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
        // A saved state restores the caption flag, defaulting to true if the key is missing; a
        // fresh start uses captionsDefault instead.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        thumbnailCache = ThumbnailCache.getInstance(this);

        // Registered here and unregistered in onDestroy; the pair must stay balanced or
        // unregisterReceiver throws.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int marginDp = 16;
        // Converts the 16dp gap between pages to pixels; at density 2.0 this gives 32 px, and the
        // cast truncates any fraction.
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, dm);
        viewPager.setPageMargin(marginPx);

        viewPager.setAdapter(pagerAdapter);
        // The activity receives scroll and selection callbacks so it can keep the captions of
        // visible pages in step.
        viewPager.setOnPageChangeListener(this);


        // The extra defaults to -1, meaning no index, and the jump is made without animation so
        // the chosen photo shows at once.
        if (scrollToExtraIndex) {
            int index = -1;
            Bundle b = getIntent().getExtras();
            if (b != null) {
                index = b.getInt("index_position", index);
            }
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        // monetisation implementation

        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout),
                AdSettings.Location.CONTENT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout),
                AdSettings.Location.CONTENT);
    }

    /**
     * Returns null when sharing is off, the position has no photo, or the copy fails. Otherwise
     * the asset is copied into the app's files directory under a name made from the current
     * millisecond count plus the asset's extension, for example 123456 and ".png" give
     * "123456.png", so each share writes a new file.
     */
    private Intent buildShareIntent(int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String srcPath = getPhotoPath(position);
            if (srcPath != "") {
                // Keeps the extension with its dot, taken from the last dot in the asset path.
                String extension = srcPath.substring(srcPath.lastIndexOf("."));
                String destPath = System.currentTimeMillis() + extension;
                File dstFile = new File(getFilesDir(), destPath);
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = getAssets().open(srcPath);
                    byte[] buf = new byte[1024];
                    int len;
                    out = new FileOutputStream(dstFile);
                    // Copies in 1024-byte chunks until read reports zero or end of stream.
                    while ((len = in.read(buf, 0, 1024)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();
                    // The URI authority is the package name plus ".provider"; the read-grant flag
                    // lets the receiving app open the file without storage permission.
                    Uri u = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", dstFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                } catch (Exception e) {
                    shareIntent = null;
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            } else {
                shareIntent = null;
            }
        }

        return shareIntent;
    }

    /**
     * Wraps the share intent in a system chooser titled from resources, or returns null when there
     * is nothing to share, so callers start an activity only for a non-null result.
     */
    private Intent createShareChooser(int position) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Maps a pager position to an asset path; for example, entry 0 "a.jpg" becomes
     * "Photogallery_1609971150_b255cc1e12/gallery_0/a.jpg". An out-of-range position yields the
     * empty string, which callers check before using assets.
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1609971150_b255cc1e12_photo_files);
        if (position >= 0 && position < photoFiles.length && photoFiles[position] != "") {
            path = "Photogallery_1609971150_b255cc1e12/gallery_0/" + photoFiles[position];
        }
        return path;
    }

    /**
     * instantiateItem returns the fragment already held for that position or makes one through
     * getItem. Out-of-range positions are ignored, so onPageScrolled can pass position + 1 on the
     * last page.
     */
    private void setFragmentCaptions(int position, boolean showCaption, boolean resetOverlay) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, resetOverlay);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page being left and the next one are visible, so both receive
        // the current caption state without resetting the overlay.
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int index) {
        viewPager.d = null;
        setFragmentCaptions(index, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Since captionsDefault is false and not changed in this class, the captions item is
        // removed here; the wallpaper item goes when wallpaper is disabled.
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code rather than in the menu resource, and it always
            // shows in the action bar with an icon.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkWallpaperPermission();
                return true;
            case R.id.share:
                Intent chooser = createShareChooser(viewPager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            case R.id.captions:
                // Only the current page resets its overlay. Other pages are updated through the
                // adapter's weak references, so no fragment is created just to change its caption,
                // and collected ones are skipped.
                captionsVisible = !captionsVisible;
                setFragmentCaptions(position, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != position && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request code 2 must match the case in onRequestPermissionsResult.
     */
    private void checkWallpaperPermission() {
        // Asks for storage write permission before wallpaper export. If permission is already
        // held, it proceeds at once. If the system wants a rationale, a dialog is shown and only
        // its OK button requests; otherwise it requests directly and onRequestPermissionsResult
        // continues.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionRationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1609971150_b255cc1e12_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(permissionRationale, clickListener);
            } else {
                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            setWallpaperFromAssets(viewPager.getCurrentItem());
        }
    }

    /**
     * Both buttons share one listener, which acts only on the positive button, so Cancel just
     * closes the dialog.
     */
    private void showPermissionRationale(String permissionRationale, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(this)
                .setMessage(permissionRationale)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading the first entry; a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAssets(viewPager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 and 3 are what onContextItemSelected switches on, so the two must change
        // together.
        final int GROUP_WALLPAPER = 1;
        final int GROUP_SHARE_PICTURE = 3;
        if (wallpaperEnabled) {
            menu.add(GROUP_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(GROUP_SHARE_PICTURE, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
        // A pager position of -1 means there is no current photo, so the superclass handles the
        // item.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        // Items are told apart by group id, since every item here uses id 0; the enabled flags are
        // checked again before acting.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    checkWallpaperPermission();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent chooser = createShareChooser(position);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * On Gingerbread or newer, or where live wallpaper is supported, this goes through the
     * attach-data chooser; otherwise the asset stream is written straight to WallpaperManager.
     */
    private void setWallpaperFromAssets(int position) {
        if (wallpaperEnabled) {
            // Only very old devices without chooser support set the wallpaper directly
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isLiveWallpaperSupported()) {
                setWallpaperViaIntent(position);
                return;
            }
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // The flag is raised before setStream so the changed-wallpaper broadcast finds
                    // it set; a failure lowers it again and shows an error toast.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(is);
                    is.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the photo to public pictures, resolves a media-store content URI for it, and offers
     * every app that handles ATTACH_DATA for images. It returns without acting when the media URI
     * cannot be found or created. If no activity can take the chooser, it opens WallpaperHelper's
     * chooser when possible and otherwise sets the wallpaper directly from the asset.
     */
    private void setWallpaperViaIntent(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                Uri photoUri = exportImageToPictures(position, wallpaperEnabled);
                Uri imageUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
                if (imageUri == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.canOpenChooser()) {
                        WallpaperHelper.openChooser(this);
                    } else {
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(is);
                                    is.close();
                                } catch (IOException ee) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ex) {
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Searches the media store for an image whose DATA column equals the file's absolute path and
     * builds a URI from its id; id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. If none is
     * found but the file exists, a new row with that path is inserted. Returns null when neither
     * applies, and the cursor is closed on every path.
     */
    private static Uri findOrInsertMediaUri(Context c, File file) {
        Uri imageUri = null;
        String filePath = file.getAbsolutePath();
        Cursor cursor = c.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            imageUri = c.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return imageUri;
    }

    private Uri exportImageToPictures(int position, boolean setAsWallpaper) {
        Uri url = null;
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String title = "";
                String extension = "";
                String assetFileName = assetUri.getLastPathSegment();
                extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                if (setAsWallpaper) {
                    if (assetFileName == null || "".equals(assetFileName)) {
                        title = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                        title = "wallpaper";
                    }
                } else {
                    if (assetFileName == null || "".equals(assetFileName)) {
                        title = "image";
                        extension = ".jpg";
                    } else {
                        title = assetFileName;
                    }
                }
                File dir;
                // Froyo and later use the platform's public pictures directory; older builds
                // assemble the same location by hand, and both end in the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "justin bieber");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "justin bieber");
                }

                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String filePath = dir.getAbsolutePath();
                if (filePath != null) {
                    // Picks the first free name so earlier exports are never overwritten.
                    filePath = uniqueFileName(filePath, title, extension);
                }
                if (filePath != null) {
                    url = Uri.parse(filePath);
                }
                File file = null;
                if (url != null) {
                    file = new File(url.getPath());
                }
                if (file != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(afd, file);
                        // The scan broadcast asks the media scanner to index the copied image so
                        // it appears in galleries.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, url);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not left to be offered.
                        file.delete();
                    }
                }
            }
        }

        return url;
    }

    private static String uniqueFileName(String basePath, String title, String extension) {
        String fullPath = title + extension;
        File file = new File(basePath, fullPath);
        int count = 0;
        while (file.exists()) {
            count++;
            fullPath = title + count + extension;
            file = new File(basePath, fullPath);
        }
        return "file://" + basePath + File.separator + fullPath;
    }


    /**
     * Streams the asset into the destination through buffered streams with an 8 KB buffer, logging
     * and rethrowing any read or write error so the caller can delete the partial file. Both
     * streams are closed in finally, and the output close flushes the buffer, so the file is only
     * complete after that close.
     */
    private static void copyAssetToFile(final AssetFileDescriptor afd,
                                        final File destinationFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key that onCreate and onRestoreInstanceState read.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    /**
     * Feeds the pager one PhotoViewerFragment per entry in the photo-files array. instantiateItem
     * and destroyItem keep fragmentRefs in step with the fragments the pager holds.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by pager position. The references are weak so this map never keeps a removed
         * fragment alive, and entries stay in the map after being cleared.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on every call, so the page count always equals the
            // number of photo entries.
            String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1609971150_b255cc1e12_photo_files);
            return photoFiles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1609971150_b255cc1e12_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1609971150_b255cc1e12_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1609971150_b255cc1e12_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Title and caption come from the same index as the file, so the titles and
                    // captions arrays must be at least as long as the files array. The caption
                    // state at creation time is passed in.
                    return PhotoViewerFragment.newInstance("Photogallery_1609971150_b255cc1e12/gallery_0/" + photoFiles[position],
                            photoTitles[position], photoCaptions[position], captionsVisible, thumbnailCache);
                }
            }

            return null;
        }


        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry is cleared but kept; instantiateItem replaces it if the page comes
            // back.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either the fragment it still holds or a new one from getItem;
            // either way, the stored reference is replaced with one to the returned fragment.
            Object ret = super.instantiateItem(container, position);
            if (ret != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return ret;
        }
    }
}
