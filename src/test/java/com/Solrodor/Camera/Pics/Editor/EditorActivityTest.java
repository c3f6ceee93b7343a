/*
 * Robolectric tests that drive EditorActivity through both ways of getting a photo (a gallery pick
 * result and a camera capture result) and then through the frame, size, drag and list-bar controls
 * and the back and lifecycle paths. Each test builds the activity with a "camera" extra, answers
 * the request it starts with a faked result, and lets the load finish before reading the cells.
 * Photos come from TestSupport.writePhoto, and the colour checks expect red on the left and blue
 * on the right of an unturned photo. The assertions then sample pixels drawn from the LayerView
 * cells inside mainLayout.
 */
package com.Solrodor.Camera.Pics.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.Solrodor.Camera.Pics.Editor.customComponents.LayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * TestSupport.mediaProvider() runs before the build because the camera-mode request is made
     * inside setup(). cameraModeShowsTheCapturedPhoto reads what that provider recorded. setup()
     * takes the activity through create, start and resume, so the first started request is already
     * waiting when the controller returns.
     */
    private ActivityController<EditorActivity> starting(boolean camera) {
        TestSupport.mediaProvider();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("camera", camera);
        return Robolectric.buildActivity(EditorActivity.class, intent).setup();
    }

    private EditorActivity start(boolean camera) {
        return starting(camera).get();
    }

    /**
     * The tests that use this skip the pick step: the editor already shows a 64x48 photo in one
     * cell.
     */
    private EditorActivity editor() throws Exception {
        return TestSupport.editorWithPhoto(TestSupport.writePhoto(folder.newFile("photo.jpg"), 64, 48));
    }

    /**
     * The cast holds only while every child of mainLayout is a LayerView, and index follows child
     * order, left to right in the frame tests.
     */
    private static LayerView cell(EditorActivity editor, int index) {
        return (LayerView) editor.mainLayout.getChildAt(index);
    }

    @Test
    public void galleryModeShowsThePickedPhotoInTheFirstLayout() throws Exception {
        EditorActivity editor = start(false);
        // Gallery mode's first action is this pick request, and the photo comes back in its result
        // extras.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("mirror.ACTION_PICK", pick.getAction());
        File photo = TestSupport.writePhoto(folder.newFile("photo.jpg"), 1280, 960);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("single_path", photo.getAbsolutePath()).putExtra("single_isOnSdCard", true));
        // sourceBitmap and the cells are read only after the started work is finished.
        TestSupport.finishTask(editor);
        // Halved while both sides stay at least the screen width (320): 1280x960 becomes 640x480.
        assertEquals(640, editor.sourceBitmap.getWidth());

        assertEquals(1, editor.mainLayout.getChildCount());
        LayerView cell = cell(editor, 0);
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, cell.getWidth());
        Bitmap shown = TestSupport.draw(cell);
        // Sampling at a quarter and at three quarters of the width keeps both points well inside
        // the red and blue halves.
        assertTrue(TestSupport.isRed(shown.getPixel(width / 4, width / 2)));
        assertTrue(TestSupport.isBlue(shown.getPixel(width * 3 / 4, width / 2)));
    }

    @Test
    public void aPhotoWhoseExifSaysNinetyIsTurned() throws Exception {
        File photo = TestSupport.writePhoto(folder.newFile("photo.jpg"), 64, 48);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        EditorActivity editor = TestSupport.editorWithPhoto(photo);
        // A width of 48 from a 64x48 file shows the 90-degree tag turned the image upright. The
        // red left half therefore ends up on top and the blue half at the bottom, which the next
        // two samples check 20 pixels from each edge.
        assertEquals(48, editor.sourceBitmap.getWidth());
        Bitmap shown = TestSupport.draw(cell(editor, 0));
        assertTrue(TestSupport.isRed(shown.getPixel(shown.getWidth() / 2, 20)));
        assertTrue(TestSupport.isBlue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() - 20)));
    }

    @Test
    public void aBundledImageIsReadFromTheAssets() throws Exception {
        EditorActivity editor = start(false);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("single_path", "sample1.jpg")
                        .putExtra("single_isOnSdCard", false));
        TestSupport.finishTask(editor);
        int pixel = TestSupport.draw(cell(editor, 0)).getPixel(10, 10);
        // The check is a range rather than isRed because the bundled asset is a separate JPEG
        // whose exact colour is not set by this test.
        assertTrue(android.graphics.Color.red(pixel) > 200 && android.graphics.Color.blue(pixel) < 60);
    }

    @Test
    public void aCancelledPickClosesTheEditor() {
        EditorActivity editor = start(false);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anUnreadableImageSaysSoAndCloses() throws Exception {
        // newFile creates an empty file, which cannot be decoded. The toast and the finish are
        // expected straight after the result, with no finishTask.
        File broken = folder.newFile("broken.jpg");
        EditorActivity editor = start(false);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("single_path", broken.getAbsolutePath())
                        .putExtra("single_isOnSdCard", true));
        assertEquals(editor.getString(R.string.loadImageError), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cameraModeShowsTheCapturedPhoto() throws Exception {
        EditorActivity editor = start(true);
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture is written to this hidden file in the external cache, and its path is what
        // the media provider was asked to scan.
        File output = new File(editor.getExternalCacheDir(), ".savecamera.jpg");
        assertEquals(output.getAbsolutePath(), TestSupport.MediaProvider.scanned);
        assertEquals(Uri.parse("content://media/external/images/media/99"),
                capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The photo is written only after the request is started and before the result arrives, so
        // the activity must read the file when the result comes, not when it asks.
        TestSupport.writePhoto(output, 64, 48);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        TestSupport.finishTask(editor);
        assertTrue(TestSupport.isRed(TestSupport.draw(cell(editor, 0)).getPixel(20, 100)));
    }

    @Test
    public void aCancelledCaptureClosesTheEditor() {
        EditorActivity editor = start(true);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void framesShowTwoCellsTheRightOneMirrored() throws Exception {
        EditorActivity editor = editor();
        editor.modeButton.performClick();
        // The frame list is expected to hold 18 entries, and entry 1 gives a two-cell frame.
        assertEquals(18, editor.bgListView.getAdapter().getCount());
        TestSupport.tapItem(editor, 1);
        TestSupport.finishTask(editor);
        assertEquals(2, editor.mainLayout.getChildCount());
        int half = editor.cellWidth / 2;
        // The second cell starts exactly at half of cellWidth, so the two cells split the width
        // evenly.
        assertEquals(half, cell(editor, 1).getLeft());
        Bitmap picture = TestSupport.draw(editor.mainLayout);
        int y = picture.getHeight() / 2;
        assertTrue(TestSupport.isRed(picture.getPixel(half / 4, y)));
        assertTrue(TestSupport.isBlue(picture.getPixel(half * 3 / 4, y)));
        // Left cell reads red then blue and right cell reads blue then red: the right cell is the
        // photo flipped horizontally.
        assertTrue(TestSupport.isBlue(picture.getPixel(half + half / 4, y)));
        assertTrue(TestSupport.isRed(picture.getPixel(half + half * 3 / 4, y)));
    }

    @Test
    public void sizesRebuildTheCellsAtTheRatioWithinTheContainer() throws Exception {
        EditorActivity editor = editor();
        editor.resoButton.performClick();
        // The size list holds 9 entries. Entry 1 is checked as 4:3, full width by three quarters
        // of it, and entry 5 as 3:4.
        assertEquals(9, editor.bgListView.getAdapter().getCount());
        TestSupport.tapItem(editor, 1);
        TestSupport.finishTask(editor);
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, cell(editor, 0).getWidth());
        assertEquals(width * 3 / 4, cell(editor, 0).getHeight());

        // 3:4 with a margin is taller than the container: capped to it, the ratio kept.
        TestSupport.tapItem(editor, 5);
        TestSupport.finishTask(editor);
        // 20 dp converted to pixels and rounded: at a densityScale of 1.0 the margin is 20 pixels.
        int margin = (int) (20 * editor.densityScale + 0.5f);
        assertEquals(editor.mainContainer.getHeight() - margin, cell(editor, 0).getHeight());
        // Height is capped to the container minus the margin, and width is derived from it: a
        // capped height of 400 gives 300.
        assertEquals(cell(editor, 0).getHeight() * 3 / 4, cell(editor, 0).getWidth());
    }

    @Test
    public void aDragInOneCellMovesTheOtherCellMirrored() throws Exception {
        EditorActivity editor = editor();
        editor.modeButton.performClick();
        TestSupport.tapItem(editor, 1);
        TestSupport.finishTask(editor);
        int half = editor.cellWidth / 2;
        int y = editor.cellHeight / 2;
        // Seventy pixels into the right cell lies in its blue part before any drag.
        int before = TestSupport.draw(editor.mainLayout).getPixel(half + 70, y);
        assertTrue(TestSupport.isBlue(before));
        // A 50-pixel drag to the right in the left cell only.
        TestSupport.drag(editor, cell(editor, 0), 40, y, 90, y);
        Bitmap after = TestSupport.draw(editor.mainLayout);
        assertTrue(TestSupport.isRed(after.getPixel(half / 2 + 30, y)));
        // The point in the right cell turns red although it was never touched, because the drag is
        // copied to the other cell with its direction flipped.
        assertTrue(TestSupport.isRed(after.getPixel(half + 70, y)));
    }

    @Test
    public void closeOrBackWhileAListShowsReturnsToTheModeBar() throws Exception {
        EditorActivity editor = editor();
        // The mode bar is scrolled to 30 before a list opens. Scrolling the same view to 0 while
        // the list shows, and finding 30 again after close, checks that the mode bar's offset is
        // restored.
        editor.bgScrollView.scrollTo(30, 0);
        editor.effectButton.performClick();
        assertEquals(View.GONE, editor.saveButton.getVisibility());
        assertEquals(View.VISIBLE, editor.bgsContainer.getVisibility());
        editor.bgScrollView.scrollTo(0, 0);
        editor.closeButton.performClick();
        // settle() lets posted and animated work run before visibility is read.
        TestSupport.settle();
        assertEquals(View.VISIBLE, editor.saveButton.getVisibility());
        assertEquals(View.VISIBLE, editor.shareButton.getVisibility());
        assertEquals(View.GONE, editor.bgsContainer.getVisibility());
        assertEquals(30, editor.bgScrollView.getScrollX());

        editor.pinsButton.performClick();
        // With a list open, back only closes the list and does not finish the activity.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        assertEquals(View.VISIBLE, editor.shareButton.getVisibility());
        assertEquals(View.GONE, editor.bgsContainer.getVisibility());
    }

    @Test
    public void backOnTheModeBarAsksFirst() throws Exception {
        EditorActivity editor = editor();
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.exitDialog), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each back press on the mode bar builds a new dialog rather than reshowing the first.
        assertNotEquals(dialog, again);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void closingTheEditorPausesOnceThenDestroys() {
        ActivityController<EditorActivity> controller = starting(false);
        List<String> calls = new ArrayList<>();
        // A dynamic proxy stands in for every lifecycle callback and records only the method name.
        // Returning null is enough because all of these callbacks return void.
        controller.get().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        controller.pause().stop().destroy();
        // Exactly one pause is counted, so any second pause dispatch during close fails the test.
        assertEquals(1, Collections.frequency(calls, "onActivityPaused"));
        assertTrue(calls.contains("onActivityDestroyed"));
    }
}
