/*
 * Robolectric tests of the gallery grid and what its long-press menu does: cell layout, image
 * loading, opening the viewer, setting a photo as wallpaper under the storage permission, sharing
 * through the asset provider, and the provider's own queries. Each test starts with a fresh grid
 * built after LegacyMediaStore.install(), whose recorded paths the wallpaper test reads, and calls
 * LaunchApp.settle() before the cells are read. The static helpers read whole streams, find the
 * intent a chooser wraps and press dialog buttons.
 */
package com.mivorio.dev518376.app490889;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The asset provider's base URI, to which an asset path is appended unchanged.
     */
    static final String ASSETS = "content://com.mivorio.dev518376.app490889.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery64900 grid;
    private RecyclerView cells;
    private LegacyMediaStore mediaStore;

    @Before
    public void open() throws Exception {
        // Installed before the grid is built; its paths list records each media-store row added by
        // the wallpaper action.
        mediaStore = LegacyMediaStore.install();
        grid = Robolectric.buildActivity(Gallery64900.class).setup().get();
        LaunchApp.settle();
        cells = (RecyclerView) grid.findViewById(R.id.recycler);
    }

    /**
     * Builds the cell's context menu as a long press would, with the grid as the menu's context.
     */
    private ContextMenuBuilder longPress(int cell) {
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        cells.getChildAt(cell).createContextMenu(menu);
        return menu;
    }

    /**
     * Picks the menu item at that position and requires the grid to report it handled.
     */
    private void choose(int cell, int action) {
        MenuItem item = longPress(cell).getItem(action);
        assertTrue(grid.onContextItemSelected(item));
    }

    /** The label of the last analytics event of the Photo category, which must have the action. */
    private String lastPhotoEvent(String action) {
        // The last hit of all must be the Photo event, so this is called right after the action
        // under test.
        java.util.List<java.util.Map<String, String>> hits = com.google.analytics.tracking.android.l.a(app).hits;
        java.util.Map<String, String> last = hits.get(hits.size() - 1);
        assertEquals("Photo", last.get("&ec"));
        assertEquals(action, last.get("&ea"));
        return last.get("&el");
    }

    /**
     * Closes the stream after reading it to the end.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void gridShowsASquareThumbnailCellPerIndexFileInScreenColumns() {
        // Six photos, all fitting on screen, give six laid-out cells.
        assertEquals(6, cells.getChildCount());
        // 320 px wide: a third of it, 106 px, fits 3.02 times, so 4 columns of 80 px, 4 px apart.
        ImageView thumbnail = (ImageView) cells.getChildAt(5).findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getLayoutParams().width);
        assertEquals(80, thumbnail.getLayoutParams().height);
        assertEquals(96, thumbnail.getDrawable().getIntrinsicWidth());
        // Cells 0 and 3 share the first row, so there are four columns.
        assertEquals(cells.getChildAt(0).getTop(), cells.getChildAt(3).getTop());
        // Row 1 starts at 2 + 80 + 2 + 2 = 86: the first row's 2 px top gap, its 80 px thumbnail,
        // its 2 px bottom gap and the next row's 2 px, each 2 px being half the 4 px spacing.
        assertEquals(86, cells.getChildAt(4).getTop());
        // Column 1 starts at 80 + 2 = 82: one 80 px column, then half the 4 px spacing.
        assertEquals(82, cells.getChildAt(1).getLeft());
    }

    @Test
    public void aLoadedImageIsCachedAndShownOnlyWhileTheViewStillWantsIt() throws Exception {
        String file = "Gallery64900/gallery_0/photo_6.jpg";
        ImageView reused = new ImageView(app);
        // The view now wants another file, as a reused cell would.
        reused.setTag("Gallery64900/gallery_0/photo_1.jpg");
        // Null because the asset is not cached yet, so a decode is queued.
        assertNull(ThumbnailCache.getInstance(app).load(file, new ImageRequest(reused, file)));
        LaunchApp.settle();
        // The decoded image reached the request, but the tag no longer named the file, so the view
        // stayed empty.
        assertNull(reused.getDrawable());
        // Now cached, the drawable is returned at once, 480 px wide.
        assertEquals(480, ThumbnailCache.getInstance(app).load(file, new ImageRequest(reused, file)).getIntrinsicWidth());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        cells.getChildAt(4).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery64900_Content.class.getName(), next.getComponent().getClassName());
        // The viewer gets the tapped cell's position in index_position, here 4.
        assertEquals(4, next.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressMenuHasItsTitleAndBothActions() {
        ContextMenuBuilder menu = longPress(2);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        // Share's item id is 2 while its position in the menu is 1; the tests pick items by
        // position.
        assertEquals(2, menu.getItem(1).getItemId());
    }

    /** The intent of the next chooser started, or null; other started activities are skipped. */
    static Intent nextChooserTarget() {
        // Started activities before the chooser are consumed and are not returned by later calls.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                // The chooser carries the real intent in EXTRA_INTENT.
                return next.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            }
        }
        return null;
    }

    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the main looper's pending work so the click's effects are done before the test goes
        // on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Cell 1 is photo_2.jpg; with the permission granted, its bytes are copied to
        // wallpaper.jpg in the folder below Pictures.
        choose(1, 0);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bible Quotes Wallpapers");
        byte[] photo = read(app.getAssets().open("Gallery64900/gallery_0/photo_2.jpg"));
        assertArrayEquals(photo, read(new java.io.FileInputStream(new File(dir, "wallpaper.jpg"))));
        assertEquals(new File(dir, "wallpaper.jpg").getAbsolutePath(), mediaStore.paths.get(0));
        Intent setAs = nextChooserTarget();
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // The ATTACH_DATA data is the copy's media-store row, id 0 as the first row added.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"), setAs.getData());
        assertEquals("Gallery64900/gallery_0/photo_2.jpg", lastPhotoEvent("Set picture as"));
        choose(1, 0);
        // A second copy takes the next free name, wallpaper1.jpg; the third takes wallpaper2.jpg.
        assertTrue(new File(dir, "wallpaper1.jpg").exists());
        // A path that has its row already is found, not added again.
        choose(1, 0);
        new File(dir, "wallpaper2.jpg").delete();
        choose(1, 0);
        // Rows for wallpaper, wallpaper1 and wallpaper2 make 3; deleting wallpaper2.jpg let the
        // fourth copy reuse that path.
        assertEquals(3, mediaStore.paths.size());
    }

    @Test
    public void withoutPermissionItIsRequestedAndAGrantResumesTheAction() {
        choose(0, 0);
        // Without the permission the grid requests it with request code 2.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {WRITE}, shadowOf(grid).getLastRequestedPermission().requestedPermissions);
        grid.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        // Neither a denial nor an empty result, as a cancelled request gives, starts a chooser.
        grid.onRequestPermissionsResult(2, new String[] {WRITE}, new int[0]);
        assertNull(nextChooserTarget());

        shadowOf(app).grantPermissions(WRITE);
        // Only a granted result resumes the set-as action that was waiting.
        grid.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget().getAction());
    }

    @Test
    public void afterADenialTheRationaleAsksFirst() {
        // Makes the grid show its rationale dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(grid).getLastRequestedPermission());
        click(DialogInterface.BUTTON_NEGATIVE);
        // Declining the dialog requests nothing; accepting it on a second try requests with code
        // 2.
        assertNull(shadowOf(grid).getLastRequestedPermission());

        choose(0, 0);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndChangeToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // checkActivities(true) makes an intent that no app resolves fail to start; with no set-as
        // app, the grid sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        choose(3, 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Gallery64900/gallery_0/photo_4.jpg", lastPhotoEvent("Set as wallpaper"));
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Two change broadcasts give one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheAssetProviderUriOfThePhoto() throws Exception {
        choose(1, 1);
        Intent send = nextChooserTarget();
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The shared stream is the provider URI of cell 1's photo, and reading it yields the
        // asset's bytes.
        assertEquals(ASSETS + "Gallery64900/gallery_0/photo_2.jpg", stream.toString());
        assertArrayEquals(read(app.getAssets().open("Gallery64900/gallery_0/photo_2.jpg")),
                read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void assetProviderGivesNameSizeAndTypeAndFailsForMissingAssets() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri photo = Uri.parse(ASSETS + "Gallery64900/gallery_0/photo_3.jpg");
        long size = read(app.getAssets().open("Gallery64900/gallery_0/photo_3.jpg")).length;
        // The query answers one row with the file name, its byte size and its MIME type.
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(size, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(photo));
        assertEquals(size, resolver.openTypedAssetFileDescriptor(photo, "image/*", null).getLength());

        Uri missing = Uri.parse(ASSETS + "Gallery64900/missing.jpg");
        // For a missing asset the query still returns a cursor, but one without a size column.
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        }
        try {
            resolver.openInputStream(missing);
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The error message is the app's string formatted with the URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        // The two rows fit on screen, so the grid cannot scroll down.
        assertFalse(cells.canScrollVertically(1));
    }
}
