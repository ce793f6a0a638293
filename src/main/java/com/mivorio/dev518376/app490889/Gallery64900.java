/*
 * Shows a grid of photo thumbnails from the app's assets and lets the user open, share or set any
 * photo as wallpaper. onCreate sizes square cells from the screen and hands them to
 * PhotoGridAdapter, whose ThumbnailHolder rows report taps back through onItemClick and build a
 * context menu whose item id is the adapter position and whose group id picks the action. A
 * wallpaper request first asks for the external storage write permission, keeping the position in
 * pendingItemId until onRequestPermissionsResult resumes it. It then copies the asset into the
 * public Pictures folder, registers it with MediaStore and offers a "set as" chooser, falling back
 * to writing the asset straight to WallpaperManager. The wallpaperPending flag links those writes
 * to the broadcast receiver registered in onCreate, so a success toast appears only for changes
 * this screen started.
 */
package com.mivorio.dev518376.app490889;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Gallery64900 extends MivorioActivity implements ItemClickListener {
    
    // Feature flags. Wallpaper support may be turned off by ActivityLauncher.
    private static boolean wallpaperEnabled = !ActivityLauncher.isWallpaperUnsupported();
    /**
     * Gates both the share entry added to the context menu and the share branch of
     * onContextItemSelected.
     */
    private static boolean shareEnabled = true;


    // Implementation
    protected RecyclerView recyclerView;
    /**
     * Created in onCreate only when the layout contains the recycler view, so it stays null
     * otherwise.
     */
    PhotoGridAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    // Permission callbacks
    int pendingPermissionCode;
    /**
     * Set by the wallpaper branch of onContextItemSelected so the position survives the
     * asynchronous permission request and can be handed to setAsWallpaper from
     * onRequestPermissionsResult; pendingPermissionCode, set to 2 at the same time, is the request
     * code the rationale dialog uses so its answer also reaches case 2 there.
     */
    private int pendingItemId;

    /**
     * Static, so every instance of this screen shares one helper; isParentReachable delegates to
     * it.
     */
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
    /**
     * Resolved once in onCreate while it still holds -1.
     */
    int appId = -1;

    private int savedPosition = -1;

    /**
     * True from just before this activity writes a wallpaper until the receiver reports the change
     * or the write fails, so wallpaper changes made elsewhere produce no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Final so the same receiver object registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both values are 0 until onCreate derives them from the display size.
     */
    private int cellSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a vertical list and 1 a grid; any other value falls back to the list, and only the
     * grid gets spacing decoration.
     */
    private int layoutStyle = 1;

    /**
     * Inner (non-static) class so it can read and clear the enclosing activity's wallpaperPending
     * flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED is broadcast for any wallpaper change, so the flag decides
            // whether this change came from this screen; clearing it means only one toast per
            // write.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected void setContentView() {
        // The user interface layout for this activity is listed below.
        // To specify a different layout XML file, replace "R.layout.photo_index_main"
        // with the name of your alternative layout XML file.
        setContentView(R.layout.photo_index_main /* do not remove this comment */);
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        // Return false if you want to handle the custom window color yourself.
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes /* do not remove this comment */);
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery64900_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        // Return "true" if this class is the detail activity.
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return Gallery64900.navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        // Return "true" if a material theme toolbar is desired.
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        // Put your code here to run when the activity is paused.
        super.onPause();
    }
    
    @Override
    public void onResume() {
        // Put your code here to run when the activity resumes after a pause.
        super.onResume();
    }
    
    @Override
    public void onStart() {
        // Put your code here to run when the activity is first loaded.
        super.onStart();
    }
    
    @Override
    public void onStop() {
        // Put your code here that should run when the activity is stopped for
        // some other activity to go to the foreground.
        super.onStop();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Put your code here to handle menu items that a user selects.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set by ThumbnailHolder.onCreateContextMenu, and
        // the group id picks the action: 1 wallpaper, 3 share, 2 consumed with no action; -1 is
        // the position RecyclerView reports for an unbound holder and is passed to the superclass.
        int position = item.getItemId();
        if (position != -1) {
            switch(item.getGroupId()) {
                case 1:
                    // Wallpaper
                    if (wallpaperEnabled) {
                        // Stored before the permission check so the dialog path, the request path
                        // and the granted path all resume with the same position.
                        pendingPermissionCode = 2;
                        pendingItemId = position;
                        // The write permission is needed because the wallpaper path copies the
                        // asset into the public Pictures directory before offering it to other
                        // apps.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // True after the user has denied the request once; the explanation
                            // dialog is shown first and only its positive button goes on to
                            // request the permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button triggers the request; any other
                                        // button closes the dialog and no request is made.
                                        switch (which) {
                                            // Yes button
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                ActivityCompat.requestPermissions(
                                                        Gallery64900.this,
                                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                                        pendingPermissionCode);
                                                break;
                                            }
                                        }
                                    }
                                };

                                new android.support.v7.app.c.a_2(this).b(message).a(onClick).b(onClick).d().show();
                            } else {
                                // Request code 2 routes the user's answer to case 2 of
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            }
                        } else {
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    // Share
                    if (shareEnabled) {
                        // Stays null when the photo's entry is empty, so no chooser is started.
                        Intent share = null;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                // The stream is a content URI under the app's provider authority
                                // followed by the asset path, e.g. an entry "sunset.jpg" gives
                                // .../FileAssetProvider/Gallery64900/gallery_0/sunset.jpg.
                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev518376.app490889.provider.FileAssetProvider/"+photoPath));
                                share = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Looks up the full-size list Gallery64900_photo_files, while the grid shows
     * Gallery64900_photo_index_files at the same index. An empty entry yields an empty string that
     * callers treat as no photo, and an index outside the array throws
     * ArrayIndexOutOfBoundsException. The result is relative to the assets root, as
     * AssetManager.open expects.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery64900_photo_files);
        if (!"".equals(photoFiles[index])) {
            return "Gallery64900/gallery_0/" + photoFiles[index];
        } else {
            return "";
        }
    }

    /**
     * Copies the asset to shared storage, finds or creates its MediaStore row and offers an
     * ACTION_ATTACH_DATA chooser so the user picks which app sets the picture; if no app can
     * handle it, a fallback helper or a direct WallpaperManager write is used.
     */
    private void setPictureAs(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // With asWallpaper true the copy is named wallpaper, wallpaper1 and so on; the
                // returned file URI's path is turned back into a File for the MediaStore lookup.
                Uri uri = copyAssetToStorage(position, wallpaperEnabled);
                // A MediaStore content URI is handed out instead of the file URI so the receiving
                // app can open it through the read and write grants added below.
                Uri localImageUri = getMediaStoreUri(this, new File(uri.getPath()));
                if (localImageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(localImageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started with FLAG_ACTIVITY_NEW_TASK.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AnalyticsManager.sendEvent("Photo", "Set picture as", photoPath);
                    AnalyticsManager.trackEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperFallbackHelper.canHandleFallback()) {
                            WallpaperFallbackHelper.handleFallback(this);
                        } else {
                            try {
                                // No app handles "set as", so set the wallpaper directly.
                                try {
                                    // Set before setStream so the wallpaper-changed broadcast that
                                    // follows finds it true.
                                    wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets().open(photoPath);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(inputStream);
                                    inputStream.close();
                                    AnalyticsManager.sendEvent("Photo", "Set as wallpaper", photoPath);
                                    AnalyticsManager.trackEvent("Photo", "Set as wallpaper");
                                } catch (IOException ioe) {
                                    // Reset so a later wallpaper change made elsewhere does not
                                    // show the success toast.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException f) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for both permission paths. On API 9 (GINGERBREAD) or newer, or when the fallback
     * helper prefers the chooser, it goes through setPictureAs; otherwise the asset stream is
     * written directly to WallpaperManager with no copy to storage.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallbackHelper.prefersSetAsChooser()) {
                // Place picture in the app's store and set it from there.  Gives access
                // to the picture to the android system.
                setPictureAs(position);
            }
            else {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(inputStream);
                        inputStream.close();
                        AnalyticsManager.sendEvent("Photo", "Set as wallpaper", photoPath);
                        AnalyticsManager.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the UI is built and kept until onDestroy, so wallpaper changes
        // finishing while the screen is in the background still clear the flag.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        // -1 marks the app id as not yet resolved.
        if (appId == -1) {
            appId = AppIdProvider.getAppId(this);
        }
    
        setToolbarTitle(R.string.Gallery64900_activity_title);
        
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // getWidth and getHeight give the current display size in pixels, so the grid follows
            // the orientation at creation time.
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // A cell starts at one third of the shorter side, so at least three cells fit across
            // the narrower direction.
            cellSize = Math.min(width / 3, height / 3);
            columnCount = width / cellSize;
            // Rounds the column count up when the width is not an exact multiple, e.g. 1000x1500
            // gives a cell of 333, 1000/333 = 3 and 3 < 3.003, so 4 columns; 1080x1920 gives 360
            // and exactly 3 columns.
            if (columnCount < (double) width / (double) cellSize) {
                columnCount += 1;
            }
            // Recomputed so the columns fill the width: 1000/4 = 250 pixels per cell in the
            // example above, 1080/3 = 360 in the other.
            cellSize = width / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the final cell size for square thumbnails and this activity as
            // the click listener.
            adapter = new PhotoGridAdapter(this, cellSize, this);

            if (layoutStyle == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Load banner ad.
        LinearLayout adlayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adlayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        // Loads the banner into the same layout used in onCreate.
        super.onDelayedAdLoad();
        LinearLayout adlayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adlayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An interrupted request delivers empty arrays, hence the length check; a denial
                // does nothing, leaving pendingItemId unused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Standard back button implementation.
        super.onBackPressed();
    }

    /**
     * Copies the photo's asset into a folder under the public Pictures directory and returns a
     * file URI for the copy, or null when the photo entry is empty. asWallpaper picks the base
     * name wallpaper. After a failed copy the URI still comes back, but the file is deleted, so
     * getMediaStoreUri finds no row and no file and returns null, and setPictureAs stops there.
     */
    private Uri copyAssetToStorage(int position, boolean asWallpaper) {
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            // Parsing the relative asset path yields its last segment as the file name, e.g.
            // Gallery64900/gallery_0/sunset.jpg gives sunset.jpg and the extension .jpg from the
            // last dot.
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String file = uri.getLastPathSegment();
                String filename = "", extension = "";
                extension = file.substring(file.lastIndexOf("."));
                if (asWallpaper) {
                    filename = "wallpaper";
                    if (file != null && !"".equals(file)) {
                        extension = file.substring(file.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    filename = "image";
                    if (file != null && !"".equals(file)) {
                        filename = file;
                    } else {
                        extension = ".jpg";
                    }
                }

                File saveDir;
                // API 8 (FROYO) and newer ask the system for the public Pictures directory; older
                // releases build the same location from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bible Quotes Wallpapers");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bible Quotes Wallpapers");
                }

                if (!saveDir.exists()) {
                    // The result of mkdirs is not checked; if the folder cannot be made, opening
                    // the output file throws an IOException caught below.
                    saveDir.mkdirs();
                }

                String finalPath = saveDir.getAbsolutePath();
                if (finalPath != null) {
                    // Turns the directory into a file URI string whose name does not clash with an
                    // existing file.
                    finalPath = uniqueFileName(finalPath, filename, extension);
                }
                Uri finalUri = null;
                File outputFile = null;
                if (finalPath != null) {
                    finalUri = Uri.parse(finalPath);
                    if (finalUri != null) {
                        // getPath drops the file scheme, leaving the absolute path of the target
                        // file.
                        outputFile = new File(finalUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package; a
                        // compressed asset throws an IOException and ends in the catch below.
                        copyStream(getResources().getAssets().openFd(photoPath), outputFile);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so no MediaStore entry is made for it.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return finalUri;
            }
        }
        return null;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content URI. Without a row it inserts one holding only that path, and returns null when
     * the file does not exist.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Tries name plus extension first, then appends 1, 2, and so on: with wallpaper.jpg and
     * wallpaper1.jpg present, the result names wallpaper2.jpg.
     */
    private static String uniqueFileName(String baseDir, String nameTemplate, String extension) {
        String baseName = nameTemplate + extension;
        File testFile = new File(baseDir, baseName);
        int i = 0;
        while(testFile.exists()) {
            baseName = nameTemplate;
            i++;
            baseName += Integer.toString(i);
            baseName += extension;
            testFile = new File(baseDir, baseName);
        }
        // Returned as a file URI string; callers parse it and take its path.
        return "file://" + baseDir + File.separator + baseName;
    }

    /**
     * Copies the asset through an 8 KB buffer into the destination file. Read and write errors are
     * printed and rethrown after the streams are closed in the finally block; the caller deletes
     * the partial file.
     */
    private static void copyStream(AssetFileDescriptor fd, File destination) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int count;
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            while(true) {
                count = in.read(buffer);
                // read returns -1 only at end of stream; other counts, including a short final
                // block, are written as they are.
                if (count != -1) {
                    out.write(buffer, 0, count);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // Close streams
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity is loaded by name; if the class cannot be found the exception is
            // ignored and the tap does nothing.
            Class<?> nextActivityClass = Class.forName("com.mivorio.dev518376.app490889.Gallery64900_Content");
            Intent photoIntent = new Intent(this, nextActivityClass);
            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the target,
            // if there is one.
            photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped adapter position travels as the extra index_position.
            photoIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, photoIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Binds the thumbnail list Gallery64900_photo_index_files to square ThumbnailHolder views, so
     * the item count is that array's length and each position matches the index used by
     * getPhotoPath.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        Resources resources;
        int photoFilesRes = R.array.Gallery64900_photo_index_files;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener clickListener;
        /**
         * Shared cache from ThumbnailCache.getInstance; load is given an ImageRequest for the view
         * along with the path.
         */
        private ThumbnailCache imageCache = null;

        public PhotoGridAdapter(Context context, int size, ItemClickListener listener) {
            super();
            inflater = LayoutInflater.from(context);
            imageCache = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);

            thumbnailSize = size;
            clickListener = listener;
        }

        @Override public final int getItemCount() {
            return photoFiles.length;
        }

        @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                          int pViewType) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }

        @Override public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                                     int index) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String file = "Gallery64900/gallery_0/" + photoFiles[index];
                ImageRequest imageRequest = new ImageRequest(thumbnailHolder.thumbnail, file);
                // The view is tagged with the path it is meant to show before the cache is asked.
                thumbnailHolder.thumbnail.setTag(file);
                BitmapDrawable cachedThumbnail = imageCache.load(file, imageRequest);
                if (cachedThumbnail != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(cachedThumbnail);
                    // When the cache already holds the drawable, it is set at once and the tag is
                    // cleared.
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View v, int thumbnailSize, ItemClickListener listener) {
                super(v);
                clickListener = listener;
                v.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled,
                // so a long press never builds a menu with only a title.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height both use the cell size, making each thumbnail square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,
                            thumbnailSize));
                }
            }

            @Override public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 while the holder is being rebound; the value is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int index = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group id 1 and the position as item id match the wallpaper case in
                    // onContextItemSelected.
                    contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group id 3 matches the share case there.
                    contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
