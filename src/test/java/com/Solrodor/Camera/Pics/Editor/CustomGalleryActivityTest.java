/*
 * Drives the picker activity with six generated device photos served by the test media provider,
 * plus two bundled samples. Each test opens the picker with a pick action and waits until all
 * eight entries have child views. It then taps grid children through performItemClick and reads
 * the result intent or the adapter state. Taps pass the position as the id, and child index is
 * taken as grid position, so the tests rely on all eight children being laid out.
 */
package com.Solrodor.Camera.Pics.Editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.Solrodor.Camera.Pics.Editor.model.GalleryItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> devicePaths = new ArrayList<>();

    @Before
    public void deviceImages() throws Exception {
        // Cleared first because the provider's path list is static and would otherwise carry paths
        // over between tests.
        TestSupport.MediaProvider.paths.clear();
        for (int i = 1; i <= 6; i++) {
            String path = TestSupport.writePhoto(folder.newFile("photo" + i + ".jpg"), 64, 48).getAbsolutePath();
            devicePaths.add(path);
            TestSupport.MediaProvider.paths.add(path);
            // A file in a dot folder is listed after the third photo. The expected lists leave it
            // out, so the picker must skip it.
            if (i == 3) {
                TestSupport.MediaProvider.paths.add(TestSupport.writePhoto(
                        new java.io.File(folder.getRoot(), ".hidden/secret.jpg"), 8, 8).getAbsolutePath());
            }
        }
        TestSupport.mediaProvider();
    }

    private CustomGalleryActivity open(String action) {
        CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class,
                new Intent(action)).setup().get();
        if (action != null) {
            // Eight entries give eight children, so more than seven means every child exists
            // before tapping.
            TestSupport.waitFor(() -> picker.adapter.getCount() > 0 && picker.gridView.getChildCount() > 7);
        }
        return picker;
    }

    private static String[] paths(CustomGalleryActivity picker) {
        String[] paths = new String[picker.adapter.getCount()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = picker.adapter.getEntry(i).path;
        }
        return paths;
    }

    private static void tap(CustomGalleryActivity picker, int position) {
        picker.gridView.performItemClick(picker.gridView.getChildAt(position), position, position);
    }

    @Test
    public void singlePickListsBundledThenDeviceImagesReversedAndReturnsTheTappedOne() {
        CustomGalleryActivity picker = open("mirror.ACTION_PICK");
        // Bundled samples come first in reverse order, then the device photos in the reverse of
        // the provider's order.
        assertArrayEquals(new String[]{"sample2.jpg", "sample1.jpg", devicePaths.get(5), devicePaths.get(4),
                devicePaths.get(3), devicePaths.get(2), devicePaths.get(1), devicePaths.get(0)}, paths(picker));
        // Single pick hides the bottom bar that holds the done control.
        assertEquals(View.GONE, picker.findViewById(R.id.llBottomContainer).getVisibility());

        ImageView deviceThumb = picker.gridView.getChildAt(2).findViewById(R.id.imgQueue);
        ImageView bundledThumb = picker.gridView.getChildAt(0).findViewById(R.id.imgQueue);
        // Thumbnails load asynchronously, so the test waits until both show real images.
        TestSupport.waitFor(() -> loaded(deviceThumb) && loaded(bundledThumb));
        // The generated photos are expected to be red at their corner.
        assertTrue(TestSupport.isRed(((BitmapDrawable) deviceThumb.getDrawable()).getBitmap().getPixel(0, 0)));

        // Position 2 is the first device photo, which is the last one the provider listed.
        tap(picker, 2);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(devicePaths.get(5), result.getStringExtra("single_path"));
        assertTrue(result.getBooleanExtra("single_isOnSdCard", false));
    }

    /** Loaded: the image itself, not the loading or no_media placeholder. */
    private static boolean loaded(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A drawable built from a resource id reports that id; a positive one marks a placeholder.
        return drawable instanceof BitmapDrawable && shadowOf(drawable).getCreatedFromResId() <= 0;
    }

    @Test
    public void singlePickOfABundledImageReturnsItsAssetName() {
        CustomGalleryActivity picker = open("mirror.ACTION_PICK");
        tap(picker, 1);
        Intent result = shadowOf(picker).getResultIntent();
        // Bundled entries return the asset name and a false on-card flag.
        assertEquals("sample1.jpg", result.getStringExtra("single_path"));
        assertFalse(result.getBooleanExtra("single_isOnSdCard", true));
    }

    @Test
    public void multiPickTogglesAtMostSixAndDoneReturnsThemInGridOrder() {
        CustomGalleryActivity picker = open("mirror.ACTION_MULTIPLE_PICK");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.llBottomContainer).getVisibility());
        View check = picker.gridView.getChildAt(0).findViewById(R.id.imgQueueMultiSelected);
        assertEquals(View.VISIBLE, check.getVisibility());
        // The first tap selects and the second unselects, leaving none selected.
        tap(picker, 0);
        assertTrue(check.isSelected());
        tap(picker, 0);
        assertFalse(check.isSelected());
        // Taps on positions 1 to 7 select six entries; the seventh is refused with the maximum
        // alert.
        for (int i = 1; i <= 7; i++) {
            tap(picker, i);
        }
        assertEquals(6, picker.adapter.getSelectedCount());
        assertFalse(picker.gridView.getChildAt(7).findViewById(R.id.imgQueueMultiSelected).isSelected());
        assertEquals(picker.getString(R.string.max_photo_alert), ShadowToast.getTextOfLatestToast());

        // The done control acts on a lifted touch.
        MainActivityTest.touch(picker.nextImage, MotionEvent.ACTION_UP);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // Results list the selected entries in grid order: bundled sample1 and then five device
        // photos, with a false flag only for the bundled entry.
        assertArrayEquals(new String[]{"sample1.jpg", devicePaths.get(5), devicePaths.get(4), devicePaths.get(3),
                devicePaths.get(2), devicePaths.get(1)}, result.getStringArrayExtra("all_path"));
        assertArrayEquals(new boolean[]{false, true, true, true, true, true},
                result.getBooleanArrayExtra("all_bolean"));
    }

    @Test
    public void aReloadedListStartsWithNoneSelected() {
        CustomGalleryActivity picker = open("mirror.ACTION_MULTIPLE_PICK");
        for (int i = 0; i < 6; i++) {
            tap(picker, i);
        }
        // Running the update runnable reloads the list, and the single selection afterwards shows
        // that the earlier picks were dropped.
        new GalleryUpdateRunnable(new GalleryLoaderThread(picker)).run();
        tap(picker, 0);
        assertEquals(1, picker.adapter.getSelectedCount());
        // The selected count and the selected list must agree.
        assertEquals(1, picker.adapter.getSelectedItems().size());
    }

    @Test
    public void theLoaderThreadEndsOnceTheLoadIsPosted() throws Exception {
        open("mirror.ACTION_PICK");
        // Any loader thread still around must end within two seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof GalleryLoaderThread) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void doneWithNothingSelectedAsksForAPhotoAndStays() {
        CustomGalleryActivity picker = open("mirror.ACTION_MULTIPLE_PICK");
        MainActivityTest.touch(picker.nextImage, MotionEvent.ACTION_UP);
        // With nothing chosen, done keeps the picker open and shows the minimum alert.
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.min_photo_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnActionThePickerCloses() {
        // Without an action there is nothing to wait for, so open skips the wait.
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void anEmptyListShowsTheNoMediaImage() {
        CustomGalleryActivity picker = open("mirror.ACTION_PICK");
        assertEquals(View.GONE, picker.noMediaImage.getVisibility());
        // updateEmptyView is called explicitly after the swap, and the no-media image then shows.
        picker.adapter.replaceItems(new ArrayList<GalleryItem>());
        picker.updateEmptyView();
        assertEquals(View.VISIBLE, picker.noMediaImage.getVisibility());
    }
}
