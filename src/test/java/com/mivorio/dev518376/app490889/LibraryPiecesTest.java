/*
 * Tests small app pieces one at a time under Robolectric, each built directly, or through an
 * activity controller for the grid, and checked only by what it leaves behind. The fakes Loaded
 * and Cache record the calls a piece makes on them (colour filter, loop count, running state,
 * creations, recycles), so a test can read those effects back afterwards. The audio test writes
 * the shared static fields of InterstitialHelperBase itself before each step, because the receiver
 * reads and changes them.
 */
package com.mivorio.dev518376.app490889;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.f.b_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.a.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /** A loaded image of the given size, as Glide hands it over. */
    static final class Loaded extends b {
        /**
         * Returned as the intrinsic size, which is what the targets under test see of the image.
         */
        final int width;
        final int height;
        /**
         * Last filter set, left null when none was applied, so a test can tell recoloured images
         * from untouched ones.
         */
        ColorFilter filter;
        /**
         * Keeps the value handed to a(int), which starts at 0, so the -1 check below proves that
         * call was made.
         */
        int loops;
        boolean running;

        Loaded(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override public int getIntrinsicWidth() { return width; }
        @Override public int getIntrinsicHeight() { return height; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
        @Override public boolean a() { return false; }
        @Override public void a(int loopCount) { loops = loopCount; }
        /**
         * Toggled by start and stop so the test can see whether the image is animating.
         */
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
    }

    /**
     * Lays the view out straight to the given bounds, which gives it a width and height without a
     * parent or a measure pass.
     */
    private static ImageView view(int width, int height) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, width, height);
        return view;
    }

    @Test
    public void colorMatrixTargetShowsRecolouredImagesSquaredInASquareView() {
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        // At 100 by 102 the view is not exactly square, yet the wrapper still appears and reports
        // width 100 (the view's, not the image's 50), so a small difference still counts as
        // square.
        ImageView square = view(100, 102);
        ColorMatrixImageTarget target = new ColorMatrixImageTarget(square, grey);
        Loaded image = new Loaded(50, 50);
        target.a(image, null);
        assertTrue(square.getDrawable() instanceof com.bumptech.glide.f.b.h);
        assertEquals(100, square.getDrawable().getIntrinsicWidth());
        assertNotNull(image.filter);
        assertEquals(-1, image.loops);
        assertTrue(image.running);
        target.c();
        assertFalse(image.running);
        target.b();
        assertTrue(image.running);

        // A new matrix must install a new filter object; reusing and changing the old one would
        // keep the same reference and fail the check.
        ColorFilter before = image.filter;
        target.setColorMatrix(new ColorMatrix());
        assertTrue(image.filter != before);

        ImageView wide = view(200, 100);
        Loaded photo = new Loaded(50, 50);
        // A 200 by 100 view with no matrix must get the photo itself, unwrapped and with no
        // filter.
        new ColorMatrixImageTarget(wide, null).a(photo, null);
        assertSame(photo, wide.getDrawable());
        assertEquals(null, photo.filter);

        // The placeholder is set as it is, but it gets a colour filter too, so placeholders are
        // recoloured like images.
        ColorDrawable placeholder = new ColorDrawable(Color.RED);
        target.c(placeholder);
        assertSame(placeholder, square.getDrawable());
        assertNotNull(placeholder.getColorFilter());
    }

    @Test
    public void clearingTargetKeepsItsRequestInTheHolderAndRefusesSizing() {
        RequestHolder holder = new RequestHolder();
        ClearingTarget<Object> target = new ClearingTarget<>(holder);
        // An empty anonymous subclass is enough to serve as the request.
        b_2 request = new b_2() { };
        target.a(request);
        assertSame(request, holder.getRequest());
        assertSame(request, target.a());
        int[] size = new int[2];
        // The callback must have run with width Integer.MIN_VALUE before the
        // IllegalArgumentException surfaces; if it never ran, size[0] stays 0 and the check fails.
        try {
            target.a((width, height) -> { size[0] = width; size[1] = height; });
            // Reached only when no exception came, which the test counts as a failure.
            throw new AssertionError("sized");
        } catch (IllegalArgumentException expected) {
            assertEquals(Integer.MIN_VALUE, size[0]);
        }
    }

    @Test
    public void glideConfigurationAsksForFullColour() {
        GlideBuilder builder = new GlideBuilder();
        new GlideConfiguration().a(builder);
        // Reads the builder's field g directly and expects PREFER_ARGB_8888 there.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, builder.g);
    }

    static final class Cache extends ElementCache<Object> {
        int created;
        int recycled;

        Cache() {
            super(4);
        }

        @Override protected Object[] newElementArray(int size) { return new Object[size]; }
        /**
         * Counting here and in recycleElement lets the test prove how often the cache builds or
         * gives back an element.
         */
        @Override protected Object createElement() { created++; return new Object(); }
        @Override protected void recycleElement(Object element) { recycled++; }
    }

    @Test
    public void elementCacheFillsDenseSlotsOnceAndRecyclesSparseOnes() {
        Cache dense = new Cache();
        dense.ensureCapacity(8, 5);
        dense.obtainElement(4);
        dense.obtainElement(4);
        // Growing from 8 to 10 must keep the element at index 4, so three obtains of it create
        // only one.
        dense.ensureCapacity(10, 5);
        dense.obtainElement(4);
        assertEquals(1, dense.created);

        Cache sparse = new Cache();
        sparse.ensureCapacity(2, 10);
        // Over indices 1, 5 and 5 the test expects one creation and one recycle; the repeat of 5
        // must not create again.
        sparse.obtainElement(1);
        sparse.obtainElement(5);
        sparse.obtainElement(5);
        assertEquals(1, sparse.created);
        assertEquals(1, sparse.recycled);
        sparse.ensureCapacity(6, 10);
        sparse.obtainElement(5);
        // After growing to 6, obtaining 5 and then 13 recycles once more but still creates nothing
        // new.
        sparse.obtainElement(13);
        assertEquals(1, sparse.created);
        assertEquals(2, sparse.recycled);
    }

    @Test
    public void animationStarterSkipsOnlyAGoneView() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setVisibility(View.GONE);
        new AnimationStarter(view, new AlphaAnimation(0, 1)).run();
        assertTrue(shadowOf(view).getAnimations().isEmpty());
        // INVISIBLE still animates, since only GONE is skipped; the shadow's animation list is
        // empty for the GONE run and holds one entry here.
        view.setVisibility(View.INVISIBLE);
        new AnimationStarter(view, new AlphaAnimation(0, 1)).run();
        assertEquals(1, shadowOf(view).getAnimations().size());
    }

    @Test
    public void theGridsRecyclerDropsItsAdapterOnDetach() {
        ActivityController<Gallery64900> grid = Robolectric.buildActivity(Gallery64900.class).setup();
        DetachingRecyclerView cells = (DetachingRecyclerView) grid.get().findViewById(R.id.recycler);
        // Six cells are laid out after setup.
        assertEquals(6, cells.getChildCount());
        // After destroy the recycler holds no children, which shows the adapter's views were let
        // go on detach.
        grid.pause().stop().destroy();
        assertEquals(0, cells.getChildCount());
    }

    @Test
    public void audioReceiverTakesThePausedItemOnlyWhileOneIsAwaited() {
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.currentAudio = earlier;
        // Both statics are set by hand because they are shared class state that the receiver
        // reads.
        InterstitialHelperBase.awaitingPausedItem = false;
        Intent paused = new Intent("").putExtra("", "Paused");
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // While no paused item is awaited, a "Paused" extra leaves the current item as it was.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(earlier, InterstitialHelperBase.currentAudio);
        // An intent without the extra must pass through without throwing.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        InterstitialHelperBase.awaitingPausedItem = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.awaitingPausedItem);
        // Once awaited, the receiver clears the flag and stores a new item in place of the earlier
        // one.
        assertTrue(InterstitialHelperBase.currentAudio != earlier);
    }

    @Test
    public void bitFlagsTellsBitThree() {
        // 8 is 1000 and 13 is 1101 in binary, both with bit three set; 7 is 0111 and lacks it.
        assertTrue(BitFlags.hasFlag(8));
        assertTrue(BitFlags.hasFlag(13));
        assertFalse(BitFlags.hasFlag(7));
    }
}
