/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, with a captions toggle,
 * set-as-wallpaper and share actions from the options and context menus. Photo file names come
 * from a string array resource, and both the adapter and getPhotoPath turn an index into a path
 * under Gallery64900/gallery_0/. Setting a wallpaper runs from setWallpaperWithPermission, through
 * the storage permission request when needed, to setAsWallpaper, which either streams the asset
 * straight into WallpaperManager or goes through setPictureAs. setPictureAs copies the asset into
 * the public Pictures folder, resolves a MediaStore Uri and opens a "set as" chooser. Sharing
 * copies the asset into private storage and exposes it through a file provider. The
 * wallpaperSetPending flag is shared with the wallpaper-changed receiver, and captionsVisible is
 * saved in the instance state and pushed to live fragments through the adapter's weak-reference
 * map.
 */
package com.mivorio.dev518376.app490889;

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
import android.content.res.AssetManager;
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
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class Gallery64900_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    int selectedIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult only acts on request
     * code 2, so the two values must stay equal.
     */
    private int storageRequestCode;
    /**
     * When true, onCreate moves the pager to the page given by the "index_position" intent extra.
     */
    private boolean restoreIndexExtra = true;
    /**
     * Computed once when the activity is constructed; it decides whether the wallpaper menu
     * entries exist and whether either wallpaper path runs at all.
     */
    private boolean canSetWallpaper = !ActivityLauncher.isWallpaperUnsupported();
    private boolean canShare = true;
    /**
     * Starting caption state for a fresh launch; when false, onCreateOptionsMenu also removes the
     * captions toggle.
     */
    private boolean captionsDefault = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager call and cleared on failure or by
     * WallpaperChangeReceiver, so the success toast appears only for a change this activity made.
     */
    private boolean wallpaperSetPending = false;
    private boolean captionsVisible = captionsDefault;
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
    /**
     * Obtained in onCreate and handed to every fragment the adapter creates.
     */
    private ThumbnailCache thumbnailCache = null;

    private Uri saveImageToGallery(int index, boolean forWallpaper) {
        String imagePath = getPhotoPath(index);
        Uri uri;
        File file = null;

        if (imagePath != "") {
            uri = Uri.parse(imagePath);
            if (uri != null) {

                String fileName = uri.getLastPathSegment();
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    if(fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if(fileName != null && !"".equals(fileName)) {
                    } else {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File dir;
                // API level 8 and later have a call for the public Pictures directory; older
                // builds put together the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bible Quotes Wallpapers");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bible Quotes Wallpapers");
                }
                // Created on demand so the copy below has a parent directory to write into.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String fileUrl = dir.getAbsolutePath();

                if (fileUrl != null) {
                    fileUrl = buildUniqueFileUrl(fileUrl, fileName, fileExtension);
                }

                if (fileUrl != null) {
                    uri = Uri.parse(fileUrl);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (file != null) {
                    try {
                        AssetManager am = getResources().getAssets();
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws an IOException, which lands in the catch below.
                        AssetFileDescriptor afd = am.openFd(imagePath);
                        copyDescriptorToFile(afd, file);
                        // The scan broadcast lets gallery apps and the MediaStore lookup in
                        // findOrInsertMediaUri see the new file.
                        Intent scanMediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(scanMediaIntent);
                    } catch (IOException ioex) {
                        ioex.printStackTrace();
                        // A partial copy is removed, so no MediaStore entry is made for it.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                uri = null;
            }
        } else {
            uri = null;
        }

        return uri;
    }

    /**
     * Streams the asset bytes to dest in 8 KB chunks until read returns -1. Any IOException from
     * opening, copying or closing is printed and rethrown, so the caller can delete the partial
     * file.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int bytesRead = 0;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Returns the MediaStore content Uri for the file, looked up by its DATA path. If none exists
     * and the file is on disk, a new row is inserted. Returns null when neither happens.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        // The MediaStore row is matched by exact equality of its DATA column with the absolute
        // path, so a path written any other way finds nothing and falls through to an insert.
        String path = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cur = cr.query(imageUri,
                new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ path },
                null);

        Uri uri = null;
        // Only the first matching row is used; its _ID is appended to the external images Uri, so
        // an id of 42 gives .../images/media/42.
        if (cur != null && cur.moveToFirst()) {
            int column = cur.getColumnIndex(MediaStore.Images.Media._ID);
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(cur.getInt(column)));
        } else {
            // Case create new media entry
            if (file.exists()) {
                // The new row carries only the DATA path, and the row Uri returned by the insert
                // becomes the result.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both the found and the insert paths.
        if (cur != null) {
            cur.close();
        }

        return uri;
    }

    private static String buildUniqueFileUrl(String basePath, String baseFilename, String fileExt) {
        int count = 0;
        String filename = baseFilename + fileExt;
        File f = new File(basePath, filename);
        while (f.exists()) {
            count++;
            filename = baseFilename + count + fileExt;
            f = new File(basePath, filename);
        }
        return "file://" + basePath + File.separator + filename;
    }

    /**
     * Setting the wallpaper can write a copy to shared storage, so write permission is checked
     * first. If it is already granted, the current page is handled at once. Otherwise the user
     * sees a rationale dialog when the platform says one is due, or a direct request, and the
     * result comes back through onRequestPermissionsResult with code 2.
     */
    private void setWallpaperWithPermission() {
        storageRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String rationale = getString(R.string.file_save_permission_request);
                showPermissionRationale(rationale, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button leads to a permission request; any other button
                        // closes the dialog without asking.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery64900_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storageRequestCode);
                        }
                    }
                });

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }

        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Out-of-range positions are ignored, which lets callers pass position+1 on the last page.
     * instantiateItem hands back the fragment at that position, creating it if needed, and also
     * refreshes the adapter's weak reference to it.
     */
    private void refreshPhotoFragment(int position, boolean captionsVisible, boolean allowAnimation) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoFragment =
                    (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (photoFragment != null) {
                photoFragment.setCaptionsVisible(captionsVisible, allowAnimation);
            }
        }
    }

    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.c.a_2(this)
                .b(rationale)
                .a(listener)
                .b(listener)
                .d()
                .show();
    }

    /**
     * Copies the asset into the app's private files directory under a name built from the current
     * time in milliseconds plus the original extension, such as 12345.png, then shares that copy
     * through a file-provider Uri with a read grant. Any exception during the copy or the Uri
     * lookup, or a missing photo, gives null.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (canShare) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String shareImagePath = getPhotoPath(index);
            if(shareImagePath != "") {
                String fileExtension = shareImagePath.substring(shareImagePath.lastIndexOf("."));
                String shareImageFileName = System.currentTimeMillis() + fileExtension;
                File imageFile = new File(getFilesDir(), shareImageFileName);
                try {
                    AssetManager am = getAssets();
                    try (InputStream in = am.open(shareImagePath);
                         FileOutputStream outs = new FileOutputStream(imageFile)) {
                        byte[] buffer = new byte[1024];
                        int i = 1;
                        // Copies up to 1024 bytes at a time; the loop stops when read returns 0 or
                        // -1.
                        while ((i = in.read(buffer, 0, 1024)) > 0) {
                            outs.write(buffer, 0, i);
                        }
                    }

                    // The authority is the package name plus ".provider", so it has to match the
                    // file provider declared for this package.
                    String imageFileProviderAuthority = getPackageName() + ".provider";
                    Uri imageFileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), imageFileProviderAuthority, imageFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
                } catch (Exception e) {
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    /**
     * Wraps the share intent in a system chooser; a null share intent also gives a null chooser.
     */
    private Intent createShareChooser(int index) {
        Intent shareChooser = null;
        if (canShare) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareChooser;
    }

    @Override
    public final void a(int position) {
    }

    @Override
    public final void a(int position, float positionoffset) {
        // Brings the page at position and the page after it to the current caption state without
        // animation, so the neighbouring page matches.
        refreshPhotoFragment(position, captionsVisible, false);
        refreshPhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void b(int position) {
        pager.d = null;
        refreshPhotoFragment(position, captionsVisible, false);
    }

    /**
     * Maps an index in the file-name array to its asset path; an entry "a.jpg" at index 0 gives
     * "Gallery64900/gallery_0/a.jpg". It returns an empty string for an index out of range or an
     * empty entry, and callers check for that before using the path.
     */
    private String getPhotoPath(int index) {
        String[] photoNames = this.getResources().getStringArray(R.array.Gallery64900_photo_files);
        if (index >= 0 && index < photoNames.length) {
            String fileName = photoNames[index];
            if(!"".equals(fileName)) {
                return "Gallery64900/gallery_0/" + fileName;
            }
        }

        return "";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery64900_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps each of the two unpinned detail styles for its pinned counterpart; any other style id
     * from the superclass passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    /**
     * Below API level 9, and when WallpaperFallbackHelper does not prefer the chooser, the asset
     * is streamed directly into WallpaperManager. The pending flag is set first so the change
     * broadcast produces the success toast. Every other case goes to setPictureAs.
     */
    private void setAsWallpaper(int index) {
        if (canSetWallpaper) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallbackHelper.prefersSetAsChooser()) {
                String imagePath = getPhotoPath(index);
                if (imagePath != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream in = this.getResources().getAssets().open(imagePath);
                        WallpaperManager.getInstance(this).setStream(in);
                        in.close();
                        AnalyticsManager.sendEvent("Photo", "Set as wallpaper", imagePath);
                        AnalyticsManager.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setPictureAs(index);
            }
        }
    }

    private void setPictureAs(int index) {
        if(canSetWallpaper) {
            String imagePath = getPhotoPath(index);
            if(imagePath != "") {
                // canSetWallpaper is already true here, so the copy is always named as a
                // wallpaper.
                Uri uri = saveImageToGallery(index, canSetWallpaper);
                Uri imageUri = findOrInsertMediaUri(this, new File(uri.getPath()));
                if (imageUri != null) {
                    Intent pictureAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    pictureAsIntent.setDataAndType(imageUri, "image/*");
                    pictureAsIntent.putExtra("mimeType", "image/*");
                    // The chooser lets another app receive the image through ACTION_ATTACH_DATA;
                    // the "mimeType" extra repeats the type for receivers that read it from the
                    // extras.
                    pictureAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(pictureAsIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Analytics are sent before the chooser starts, so they are recorded even when
                    // no activity can handle it.
                    AnalyticsManager.sendEvent("Photo", "Set picture as", imagePath);
                    AnalyticsManager.trackEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException activityNotFound) {
                        // When no activity can take the chooser, the helper's fallback is used if
                        // it has one; otherwise the asset is streamed straight into
                        // WallpaperManager, as in setAsWallpaper.
                        if (WallpaperFallbackHelper.canHandleFallback()) {
                            WallpaperFallbackHelper.handleFallback(this);
                        } else {
                            try {
                                if (imagePath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream in = this.getResources().getAssets().open(imagePath);
                                        WallpaperManager.getInstance(this).setStream(in);
                                        in.close();
                                        AnalyticsManager.sendEvent("Photo", "Set as wallpaper", imagePath);
                                        AnalyticsManager.trackEvent("Photo", "Set as wallpaper");
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // The direct wallpaper fallback is best effort.
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
     * is consumed with no action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentIndex = pager.getCurrentItem();
        if (currentIndex != -1) {
            boolean handled = true;
            int groupId = item.getGroupId();
            switch (groupId) {
            case 1:
                if (canSetWallpaper)
                    setWallpaperWithPermission();
                break;
            case 2:
                break;
            case 3:
                if (canShare) {
                    Intent shareIntent = createShareChooser(currentIndex);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                handled = super.onContextItemSelected(item);
            }
            return handled;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery64900_activity_title);

        if (savedInstanceState != null) {
            // A restored state with no stored key defaults to showing captions, unlike a fresh
            // launch, which uses captionsDefault.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        this.thumbnailCache = ThumbnailCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver stays registered after the activity is gone.
        registerReceiver(wallpaperChangeReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = this.findViewById(R.id.pager);
        // 16 dp turned into pixels for the current screen, for example 32 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(this.pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restoreIndexExtra) {
            Bundle extras = getIntent().getExtras();
            int requestedIndex = -1;
            // A missing extras bundle or a missing key both leave -1, and the pager is then not
            // moved.
            if (extras != null)
                requestedIndex = extras.getInt("index_position", -1);
            if (requestedIndex != -1)
                pager.a(requestedIndex, false);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids given here are what onContextItemSelected switches on.
        if (canSetWallpaper)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (canShare)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The captions toggle stays in the menu only when captionsDefault is true.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(canShare) {
            // The share action is added in code rather than taken from the menu resource, and it
            // is always shown in the action bar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is released here.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Get the menu item id
        final int id = item.getItemId();

        boolean handled = false;

        // Use a switch statement and check to see which menu item was selected
        switch (id)
        {
            case R.id.captions:
                // The current page is refreshed with animation. Every other live fragment found
                // through the adapter's weak references is updated without animation, and cleared
                // or collected references are skipped. Pages created later read captionsVisible in
                // getItem.
                captionsVisible = !captionsVisible;
                int currentIndex = pager.getCurrentItem();
                refreshPhotoFragment(currentIndex, captionsVisible, true);
                for (int position = 0; position < this.pagerAdapter.getCount(); position++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> photoRef = pagerAdapter.photoFragmentRefs.get(position);
                    if (photoRef != null) {
                        fragment = photoRef.get();
                    }
                    PhotoViewerFragment currentFragment = (PhotoViewerFragment) fragment;
                    if (position != currentIndex && currentFragment != null) {
                        currentFragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                handled = true;
                break;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                handled = true;
                break;
            case R.id.share:
                // createShareChooser returns null when the copy fails, and there is nothing to start.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                handled = true;
                break;
        }

        if (!handled)
            handled = super.onOptionsItemSelected(item);

        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches storageRequestCode. Only the first result is checked because only one
            // permission was requested.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same default of true as onCreate when the key is missing.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // The "CaptionState" key is read back in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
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
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Makes one page per entry in the photo file-name array and keeps a weak reference to each
     * instantiated fragment, keyed by position. The activity can then reach live pages to change
     * their captions without keeping destroyed fragments alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        Map<Integer, WeakReference<Fragment>> photoFragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The reference is cleared but its key stays in the map, so later lookups find an
            // entry whose get() returns null.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> photoRef = photoFragmentRefs.get(position);
            if (photoRef != null) {
                photoRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the array from resources on every call, so the page count always equals the
            // length of the file-name array.
            return getResources().getStringArray(R.array.Gallery64900_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] fileNames = res.getStringArray(R.array.Gallery64900_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery64900_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery64900_photo_captions);
                // Titles and captions are indexed by the same position, so their arrays must be at
                // least as long as the file-name array.
                if (fileNames != null && photoTitles != null && photoCaptions != null) {
                    String fileName = fileNames[position];
                    String title = photoTitles[position];
                    String caption = photoCaptions[position];
                    String fileNameWithPath = "Gallery64900/gallery_0/" + fileName;
                    // The caption state at creation time is passed in; later toggles reach the
                    // fragment through setCaptionsVisible.
                    return PhotoViewerFragment.newInstance(fileNameWithPath, title, caption, captionsVisible, thumbnailCache);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the existing fragment for this position or a new one; any older
            // reference is cleared and replaced, so the map always points at the latest instance.
            Object fragmentObject = super.instantiateItem(container, position);
            if (fragmentObject != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragmentObject;
                WeakReference<Fragment> photoRef = photoFragmentRefs.get(position);
                if (photoRef != null) {
                    photoRef.clear();
                }
                photoFragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }

            return fragmentObject;
        }
    }

    /**
     * Any wallpaper change, from any source, triggers onReceive, but the toast appears only while
     * wallpaperSetPending is set. Clearing the flag keeps later changes made elsewhere from
     * showing it again.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
