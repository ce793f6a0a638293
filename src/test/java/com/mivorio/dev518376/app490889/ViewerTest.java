/*
 * Drives the photo viewer activity through Robolectric controllers: each test opens it at an index
 * extra, lets it settle with LaunchApp.settle, then checks the pager position, page layout,
 * caption visibility and its saved state, the menus, and the share and wallpaper intents. A fresh
 * LegacyMediaStore is installed before every test. Chooser intents are read back through
 * GalleryTest.nextChooserTarget, which returns null when nothing was started.
 */
package com.mivorio.dev518376.app490889;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installMediaStore() {
        // The app's media store query and insert name rows by file path, so they need this
        // provider under the MediaStore authority.
        LegacyMediaStore.install();
    }

    private ActivityController<Gallery64900_Content> viewer(int index, Bundle saved) throws Exception {
        Intent intent = new Intent(app, Gallery64900_Content.class);
        // A negative index leaves the extra out, which tests the default when none is sent.
        if (index >= 0) {
            intent.putExtra("index_position", index);
        }
        ActivityController<Gallery64900_Content> controller = Robolectric.buildActivity(Gallery64900_Content.class, intent);
        // A non-null bundle, even an empty one, takes the restore path of setup instead of a fresh
        // start.
        if (saved != null) {
            controller.setup(saved);
        } else {
            controller.setup();
        }
        LaunchApp.settle();
        return controller;
    }

    private static PhotoViewerFragment page(Gallery64900_Content viewer, int position) {
        // The adapter keeps a reference per position whose get() is null once that page is no
        // longer held, so callers must only ask for pages near the current one.
        return (PhotoViewerFragment) viewer.pagerAdapter.photoFragmentRefs.get(position).get();
    }

    private static View caption(Gallery64900_Content viewer, int position) {
        return page(viewer, position).getView().findViewById(R.id.photo_caption);
    }

    private static void swipe(View pager, float fromX, float toX) {
        // One timestamp for all four events; the drag goes down, through the midpoint, to toX,
        // then up, all at y 100.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
        // Runs the work the gesture posted on the main looper before the test reads the pager.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAtTheRequestedPhotoWithItsTitleAndPhoto() throws Exception {
        Gallery64900_Content viewer = viewer(2, null).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        View page = page(viewer, 2).getView();
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(View.GONE, caption(viewer, 2).getVisibility());
        assertEquals(480, ((ImageView) page.findViewById(R.id.photo)).getDrawable().getIntrinsicWidth());
        // Pages are separated by a 16-pixel margin, so page 2 starts two widths plus two margins
        // in; for a 320-pixel pager that is 672, and scrollX equal to it means page 2 is in view.
        assertEquals(2 * (viewer.pager.getWidth() + 16), page.getLeft());
        assertEquals(viewer.pager.getScrollX(), page.getLeft());
    }

    @Test
    public void anIndexOutsideThePhotosOrNoneOpensAtAnEnd() throws Exception {
        // 99 is past the six photos and is clamped to the last index, 5; with no extra the viewer
        // opens at 0.
        assertEquals(5, viewer(99, null).get().pager.getCurrentItem());
        assertEquals(0, viewer(-1, null).get().pager.getCurrentItem());
    }

    @Test
    public void aSwipeMovesOnePageAndItsNeighboursGetTheCaptionState() throws Exception {
        Gallery64900_Content viewer = viewer(2, new Bundle()).get();
        // A drag from 300 to 20 moves one page forward, two drags back land on 1, and a 50-pixel
        // drag from 200 to 150 leaves the page unchanged.
        swipe(viewer.pager, 300, 20);
        assertEquals(3, viewer.pager.getCurrentItem());
        swipe(viewer.pager, 20, 300);
        swipe(viewer.pager, 20, 300);
        assertEquals(1, viewer.pager.getCurrentItem());
        swipe(viewer.pager, 200, 150);
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(View.VISIBLE, caption(viewer, 0).getVisibility());
        assertEquals(View.VISIBLE, caption(viewer, 2).getVisibility());
        // Page 3, two away from the current page 1, is no longer held.
        assertNull(viewer.pagerAdapter.photoFragmentRefs.get(3).get());
    }

    @Test
    public void captionStateIsSavedAndComesBackOnRecreation() throws Exception {
        ActivityController<Gallery64900_Content> fresh = viewer(1, null);
        Bundle state = new Bundle();
        fresh.saveInstanceState(state);
        // The default of true means a missing key would fail the check, so a fresh start must save
        // false explicitly.
        assertFalse(state.getBoolean("CaptionState", true));

        // Restored state without the key shows the captions.
        ActivityController<Gallery64900_Content> restored = viewer(1, new Bundle());
        assertEquals(View.VISIBLE, caption(restored.get(), 1).getVisibility());
        // After recreation and settling, the saved state becomes true and the caption stays
        // visible.
        restored.recreate();
        LaunchApp.settle();
        state = new Bundle();
        restored.saveInstanceState(state);
        assertTrue(state.getBoolean("CaptionState"));
        assertEquals(View.VISIBLE, caption(restored.get(), 1).getVisibility());
    }

    @Test
    public void menusOfferSetAsWallpaperAndShare() throws Exception {
        Gallery64900_Content viewer = viewer(0, null).get();
        Menu options = shadowOf(viewer).getOptionsMenu();
        assertNull(options.findItem(R.id.captions));
        assertNotNull(options.findItem(R.id.set_as_wallpaper));
        MenuItemImpl share = (MenuItemImpl) options.findItem(R.id.share);
        assertTrue(share.requiresActionButton());
        assertNotNull(share.getIcon());

        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        // Building the photo view's context menu by hand shows its header and items; choosing item
        // 1 starts a share chooser.
        page(viewer, 0).getView().findViewById(R.id.photo).createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertTrue(viewer.onContextItemSelected(menu.getItem(1)));
        assertEquals(Intent.ACTION_SEND, GalleryTest.nextChooserTarget().getAction());
    }

    @Test
    public void shareCopiesThePhotoAndGrantsReadingItsProviderUri() throws Exception {
        Gallery64900_Content viewer = viewer(3, null).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        Intent send = GalleryTest.nextChooserTarget();
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertTrue(stream.toString().startsWith("content://com.mivorio.dev518376.app490889.provider/"));
        // Index 3 maps to photo_4.jpg, so the asset names count from 1; the bytes read through the
        // provider URI must equal that asset.
        assertArrayEquals(GalleryTest.read(app.getAssets().open("Gallery64900/gallery_0/photo_4.jpg")),
                GalleryTest.read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void aShareWhoseCopyFailsStartsNothing() throws Exception {
        Gallery64900_Content viewer = viewer(3, null).get();
        File files = viewer.getFilesDir();
        // The folder has to be emptied first, because delete() only removes an empty directory.
        for (File file : files.listFiles()) {
            file.delete();
        }
        // A plain file now stands where the files folder was, so the copy made for sharing fails;
        // the click is still handled, yet no chooser starts.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(GalleryTest.nextChooserTarget());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenOffersSetAs() throws Exception {
        Gallery64900_Content viewer = viewer(4, null).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // Request code 2 is what the activity uses for the storage permission request.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(GalleryTest.WRITE);
        // 0 is PackageManager.PERMISSION_GRANTED, and with the permission granted the result
        // handler offers a Set as chooser.
        viewer.onRequestPermissionsResult(2, new String[] {GalleryTest.WRITE}, new int[] {0});
        assertEquals(Intent.ACTION_ATTACH_DATA, GalleryTest.nextChooserTarget().getAction());
    }

    @Test
    public void captionFadesWhenAskedToAnimate() throws Exception {
        Gallery64900_Content viewer = viewer(1, null).get();
        page(viewer, 1).setCaptionsVisible(true, true);
        shadowOf(Looper.getMainLooper()).idle();
        View caption = caption(viewer, 1);
        assertEquals(View.VISIBLE, caption.getVisibility());
        // Showing with animation starts one AlphaAnimation on the caption.
        assertEquals(1, shadowOf(caption).getAnimations().size());
        assertTrue(shadowOf(caption).getAnimations().get(0) instanceof AlphaAnimation);
        page(viewer, 1).setCaptionsVisible(false, true);
        // Advances the clock so the end of the fade runs on the next idle and the caption can
        // become GONE, with a second animation recorded.
        SystemClock.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, caption.getVisibility());
        assertEquals(2, shadowOf(caption).getAnimations().size());
    }
}
