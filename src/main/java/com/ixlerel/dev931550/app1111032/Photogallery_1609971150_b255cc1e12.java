/*
 * Shows a grid of photo thumbnails taken from the app's bundled assets, and lets the user open,
 * share or set any of them as wallpaper. The nested adapter reads file names from a string array
 * and loads each thumbnail through the shared thumbnail cache. Taps go back to the activity, which
 * opens a detail screen for the tapped position. A long press raises a context menu: the item id
 * is the adapter position and the group id picks the action. For wallpaper, the asset is either
 * streamed straight to the wallpaper manager, or copied into public Pictures storage, registered
 * with the media store and offered to a set-as chooser; the wallpaperPending flag connects those
 * calls to the receiver that reports success.
 */
package com.ixlerel.dev931550.app1111032;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity that hosts the index grid. It is its own OnPhotoClickListener, so taps on thumbnails
 * come back to onPhotoClick with the adapter position.
 */
public class Photogallery_1609971150_b255cc1e12 extends AndromoActivity implements OnPhotoClickListener
{
    /**
     * Binds one square thumbnail cell per entry of the index file array. Every cell uses the width
     * the activity computed from the display.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter
    {
        // for index grid view
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            /**
             * Image view found in the inflated entry. It stays null if the layout has no view with
             * that id, and binding then skips the holder.
             */
            ImageView thumbnail = null;

            private OnPhotoClickListener listener;

            /**
             * Reads the outer class's static flags when the holder is built. The click listener is
             * always set, but the context menu listener only when wallpaper or sharing is enabled,
             * so with both off a long press raises no menu.
             */
            public ThumbnailViewHolder(View itemView, int itemWidth, OnPhotoClickListener listener)
            {
                super(itemView);
                this.listener = listener;

                itemView.setOnClickListener(this);

                if(wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if(thumbnail != null) {
                    // The thumbnail gets square layout params of itemWidth by itemWidth, matching
                    // the column width set by the grid.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }

            @Override
            public void onClick(View v)
            {
                if(listener != null) {
                    // The position is passed as is; getAdapterPosition can return
                    // RecyclerView.NO_POSITION while the item is being removed or before layout.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The adapter position becomes the menu item id, and onContextItemSelected reads
                // it back through getItemId, so no other state carries the chosen photo.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // group 1: wallpaper, group 3: share
                if(wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private OnPhotoClickListener clickListener;

        /**
         * Shared cache obtained once per adapter. Thumbnails are looked up by their full asset
         * path.
         */
        private ThumbnailCache cache = null;
        Resources resources;

        private final LayoutInflater inflater;
        /**
         * File names relative to PHOTO_PATH; the array's length is the item count.
         */
        String[] photoFiles;
        /**
         * The grid reads this array, while the activity's getPhotoPath reads a different array at
         * the same positions, so the two must line up entry for entry.
         */
        int arrayRes = R.array.Photogallery_1609971150_b255cc1e12_photo_index_files;

        private int itemWidth;

        public PhotoIndexAdapter(Context context, int itemWidth, OnPhotoClickListener clickListener)
        {
            this.inflater = LayoutInflater.from(context);
            this.cache = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            // The array is read once here, and getItemCount and binding both use this copy.
            this.photoFiles = resources.getStringArray(arrayRes);
            this.itemWidth = itemWidth;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            // attachToRoot is false, so RecyclerView adds the view itself when it lays it out.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(view, itemWidth, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;

            if((holder != null) && (holder.thumbnail != null)) {
                // For example, an entry named a.jpg gives PHOTO_PATH followed by a.jpg, and that
                // full path also serves as the cache key.
                String pathname = PHOTO_PATH + photoFiles[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, pathname);
                // The tag is set to the path before the cache is asked. A recycled view therefore
                // carries the path it was last bound for.
                holder.thumbnail.setTag(pathname);

                BitmapDrawable cachedDrawable = cache.loadThumbnail(pathname, task);

                // A drawable already in the cache is applied at once and the tag is cleared.
                // Otherwise the view keeps the path as its tag, and the task built for it has been
                // passed to the cache.
                if(cachedDrawable != null) {
                    holder.thumbnail.setImageDrawable(cachedDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }
    }

    private static final String ACTIVITY_TYPE = "Photo Index";
    /**
     * Asset folder prefix shared by the grid, sharing and wallpaper export. It ends with a slash,
     * so file names are appended directly.
     */
    private static final String PHOTO_PATH           = "Photogallery_1609971150_b255cc1e12/gallery_0/";
    /**
     * Fixed at class load from the negation of LicenseChecker.isLicensed(). The context menu and
     * both wallpaper methods check it.
     */
    private static boolean wallpaperEnabled         = !LicenseChecker.isLicensed();
    private static boolean shareEnabled             = true;
    /**
     * One helper shared by every instance, used by isAccessAllowed.
     */
    private static AndromoActivity.AccessHelper accessHelper = new AndromoActivity.AccessHelper();

    PhotoIndexAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Stays -1 until onCreate resolves it through PhotoIndexResolver; it is resolved only while it
     * is still -1.
     */
    int startIndex = -1;

    private int extraIndex = -1;

    /**
     * Set just before a direct setStream call and cleared on failure or by the receiver. The
     * success toast therefore appears only for a change broadcast that arrives while a set from
     * here is pending.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both values are computed from the display in onCreate before the adapter is built.
     */
    private int itemWidth = 0;
    private int spanCount = 0;

    /**
     * 1 selects the grid with spacing; 0 or any other value selects a vertical list without
     * decoration.
     */
    private int layoutMode = 1;

    /**
     * Set to 2 before a wallpaper permission request; onRequestPermissionsResult matches that
     * value.
     */
    int permissionRequestCode;
    /**
     * Keeps the chosen position across the asynchronous permission request.
     */
    private int pendingPosition;

    @Override
    protected final boolean isAccessAllowed()
    {
        return accessHelper.isAllowed(this, "none");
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
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean isContentActivity()
    {
        return false;
    }

    @Override
    protected final String getActivityType()
    {
        return ACTIVITY_TYPE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // register broadcast receiver to listen for "wallpaper changed" broadcasts
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered on every create and unregistered in onDestroy, so the two calls stay paired
        // for each instance.
        registerReceiver(wallpaperReceiver, filter);

        if(startIndex == -1) {
            startIndex = PhotoIndexResolver.resolveIndex(this);
        }

        setupViews();

        // setup photo index grid
        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter side. On a 1000 by 1500 display that gives
            // min(333, 500) = 333, and 1000 / 333 = 3 columns.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;

            // Rounds up when the width does not divide evenly. In that example 3 < 3.003, so
            // spanCount becomes 4; on 1080 by 1920, 3 is not less than 3.0, so it stays 3.
            if(spanCount < (double)display.getWidth() / itemWidth) {
                spanCount += 1;
            }

            // Spreads the full width over the columns, for example 1000 / 4 = 250, so cells shrink
            // rather than leave a gap.
            itemWidth = display.getWidth() / spanCount;

            // The list's own size does not change with its contents, so RecyclerView can skip
            // relayout when the adapter changes.
            recyclerView.setHasFixedSize(true);

            switch(layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity passes itself as the click listener, which routes taps to onPhotoClick.
            adapter = new PhotoIndexAdapter(this, itemWidth, this);

            if(layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Shown after the grid is set up; reloadAds repeats the same call.
        AdBannerHelper.showBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; if it is skipped, the receiver outlives the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds()
    {
        super.reloadAds();
        AdBannerHelper.showBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position that the view holder stored when it built the
        // menu.
        int position = item.getItemId();

        // An item without an adapter position carries no photo and is left to the superclass.
        if(position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group 1 is wallpaper and group 3 is share, as added by the view holder.
        switch(item.getGroupId()) {
            case 1:
                // wallpaper
                if(wallpaperEnabled) {
                    // Both values are stored in fields because the permission result arrives
                    // later, in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    pendingPosition = position;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale is due, a dialog explains first, and
                        // only its positive button sends the request. Cancel leaves the wallpaper
                        // unset with no message.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                                Photogallery_1609971150_b255cc1e12.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    } else {
                        // With the permission already granted, the wallpaper is set at once.
                        setWallpaperFromAssets(pendingPosition);
                    }
                }
                break;

            // Consumed without action; the view holder never adds items to this group.
            case 2:
                break;

            case 3:
                // share
                if(shareEnabled) {
                    Intent shareIntent = null;

                    shareIntent = new Intent(Intent.ACTION_SEND);
                    // The shared stream is declared as JPEG whatever the asset's own extension.
                    shareIntent.setType("image/jpeg");
                    String assetImage = getPhotoPath(position);

                    // An empty entry in the photo array leaves shareIntent null, and nothing is
                    // started.
                    if(assetImage != "") {
                        // The asset path is appended to the app's file asset provider URI to form
                        // the shared stream.
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.ixlerel.dev931550.app1111032.provider.FileAssetProvider/"
                                        + assetImage));
                        // The chooser wraps the send intent, so the user picks the receiving app.
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }

                    if(shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;

            default:
                // Activity logic for any other menu group
                return super.onContextItemSelected(item);
        }

        // Every handled group reports the item as consumed, even when nothing was started.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            // wallpaper
            case 2: {
                // An empty result array, which Android returns when the request is interrupted,
                // counts as a denial, and nothing happens.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAssets(pendingPosition);
                }

                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int position)
    {
        // Reads the full photo array at the index-grid position. An empty entry yields an empty
        // string that callers test for, and a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        int arrayRes = R.array.Photogallery_1609971150_b255cc1e12_photo_files;
        Resources resources = getResources();
        String photoFiles[] = resources.getStringArray(arrayRes);
        String imageFilename = photoFiles[position];
        String assetImage = "";

        if(imageFilename != "") {
            assetImage = PHOTO_PATH + imageFilename;
        }

        return assetImage;
    }

    private void setWallpaperFromAssets(int position)
    {
        if(!wallpaperEnabled) {
            return;
        }

        // The direct stream path is used only below Gingerbread and when WallpaperHelper reports
        // no live wallpaper support. Everything else goes through the set-as intent.
        if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isLiveWallpaperSupported()) {
            String assetImage = getPhotoPath(position);

            if(assetImage != "") {
                InputStream is;

                try {
                    // Raised before setStream, so the wallpaper-changed broadcast that follows
                    // finds it set.
                    wallpaperPending = true;
                    is = getResources().getAssets().open(assetImage);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(is);
                    is.close();
                } catch(IOException e) {
                    // couldn't set wallpaper
                    wallpaperPending = false;
                    // The flag is dropped on failure, so a later unrelated change does not show
                    // the success toast.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            setWallpaperViaIntent(position);
        }
    }

    private void setWallpaperViaIntent(int position)
    {
        if(!wallpaperEnabled) {
            return;
        }

        String assetImage = getPhotoPath(position);

        if(assetImage != "") {
            // The asset is copied out to public Pictures storage, and the copy's path is then
            // mapped to a media store URI.
            Uri data = exportImageToPictures(position, wallpaperEnabled);

            Uri imageUri = findOrInsertMediaUri(this, new File(data.getPath()));

            // When the media store has no row and none could be inserted, nothing is offered and
            // no message appears.
            if(imageUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grant flags let the chosen app open the media store URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));

                // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                }
                catch(ActivityNotFoundException e) {
                    // no activity could handle the setAs intent
                    if (WallpaperHelper.canOpenChooser()) {
                        WallpaperHelper.openChooser(this);
                        return;
                    }

                    try {
                        if (assetImage != "") {
                            InputStream is;

                            try {
                                wallpaperPending = true;
                                is = getResources().getAssets().open(assetImage);
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                wallpaperManager.setStream(is);
                                is.close();
                            } catch (IOException ge) {
                                wallpaperPending = false;
                                // couldn't set wallpaper
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npe) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * Looks up the media store row whose DATA column equals the file's absolute path. If there is
     * no row and the file exists, it inserts one; otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile)
    {
        Uri imageUri = null;
        String filePath = imageFile.getAbsolutePath();

        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
        String WHERE_CLAUSE = MediaStore.Images.ImageColumns.DATA + "=? ";
        String params[] = new String[] {filePath};

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                WHERE_CLAUSE,
                params,
                null);

        if((cursor != null) && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            // The id is read as an int and widened to long. For example, id 42 gives the external
            // images URI followed by /42.
            long imageId = cursor.getInt(columnIndex);
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(imageId));
        }
        else if(imageFile.exists()) {
            // Only the path is supplied; the media store fills in the other columns.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        if(cursor != null) {
            // Closed whichever branch ran, as long as the query returned a cursor.
            cursor.close();
        }

        return imageUri;
    }

    /**
     * Copies the asset at the given position into a fixed subfolder of public Pictures storage
     * under a name no existing file uses. It asks the media scanner to index the copy and returns
     * its file URI.
     */
    private Uri exportImageToPictures(int position, boolean isWallpaper)
    {
        String assetImage = getPhotoPath(position);
        Uri fileUri = null;

        if(assetImage != "") {
            Uri assetUri = Uri.parse(assetImage);

            if(assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                // For an asset named sunset.jpg, the last segment is sunset.jpg and the extension
                // is .jpg.
                String extension = filename.substring(filename.lastIndexOf("."));

                // For wallpaper the base name is replaced by wallpaper and the extension is kept,
                // so sunset.jpg becomes wallpaper.jpg before uniqueness is applied.
                if(isWallpaper) {
                    if((filename != null) && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                    else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else if((filename == null) || "".equals(filename)) {
                    filename = "image";
                    extension = ".jpg";
                }

                String pathname;
                File imagesDir;

                // From Froyo on, the public Pictures directory comes from the platform; below it,
                // the path is built under external storage. Both append the same fixed subfolder.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imagesDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "justin bieber");
                }
                else {
                    imagesDir = new File(
                            Environment.getExternalStorageDirectory() +
                                    File.separator + "Pictures" +
                                    File.separator + "justin bieber");
                }

                // The folder is created on the first export.
                if(!imagesDir.exists()) {
                    imagesDir.mkdirs();
                }

                pathname = imagesDir.getAbsolutePath();

                if(pathname != null) {
                    pathname = uniqueFileName(pathname, filename, extension);
                }

                AssetFileDescriptor sourceDesc;
                File destinationFile = null;

                if(pathname != null) {
                    fileUri = Uri.parse(pathname);

                    if(fileUri != null) {
                        destinationFile = new File(fileUri.getPath());
                    }
                }

                if(destinationFile != null) {
                    try {
                        sourceDesc = getResources().getAssets().openFd(assetImage);
                        copyAssetToFile(sourceDesc, destinationFile);
                        // The scan broadcast lets the media store pick up the new file, which
                        // findOrInsertMediaUri then queries.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A partial copy is not left to be offered.
                        destinationFile.delete();
                    }
                }
            }
        }

        // fileUri is set once a target name is chosen, before the copy is attempted. It stays null
        // when the asset path is empty.
        return fileUri;
    }

    private static String uniqueFileName(String dir, String title, String ext)
    {
        String filename = title + ext;

        File file = new File(dir, filename);
        // if no file exists, we are allright with the original filename
        int nr = 0;
        while(file.exists()) {
            nr++;
            String newTitle = title + nr;
            filename = newTitle + ext;
            file = new File(dir, filename);
        }

        return "file://" + dir + File.separator + filename;
    }

    /**
     * Copies the asset's bytes into destFile, overwriting it, and rethrows any read, write or
     * close failure so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDesc, File destFile) throws IOException
    {
        final int BUFFER_SIZE = 8192;
        InputStream sourceStream = null;
        OutputStream destStream = null;

        try {
            sourceStream = assetDesc.createInputStream();
            sourceStream = new BufferedInputStream(sourceStream);

            destStream = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buf = new byte[BUFFER_SIZE];
            int len;

            // Each read moves up to 8192 bytes, and writes use only the len bytes read, until read
            // returns -1 at the end of the asset.
            while ((len = sourceStream.read(buf)) != -1) {
                destStream.write(buf, 0, len);
            }
        } catch(IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
        finally {
            try {
                if(sourceStream != null) {
                    sourceStream.close();
                }

                // Closing the buffered output stream flushes its last bytes to the file.
                if(destStream != null) {
                    destStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A close failure is rethrown like a copy failure, so the caller treats the file
                // as incomplete.
                throw e;
            }
        }
    }

    // OnPhotoClickListener methods
    @Override
    public final void onPhotoClick(int position)
    {
        // Looks up the detail activity by class name; if that class cannot be found, the tap does
        // nothing.
        Class<?> cls;

        try {
            cls = Class.forName("com.ixlerel.dev931550.app1111032.Photogallery_1609971150_b255cc1e12_Content");

            Intent intent = new Intent(this, cls);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and finishes any
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // pass the clicked position to Content activity
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        }
        catch(ClassNotFoundException e) {
            return;
        }
    }

    /**
     * Inner class, so it can read and clear the activity's wallpaperPending flag. Any
     * wallpaper-changed broadcast that arrives while the flag is set shows the success toast once.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
