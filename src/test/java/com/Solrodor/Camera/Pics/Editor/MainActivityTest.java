/*
 * Exercises the start screen: it shows the title and buttons only after window focus, then either
 * opens the editor or shows an alert depending on storage state or camera support. Buttons are
 * pressed with raw touch events so both the pressed image swap and the release action are seen.
 * Robolectric's shadows supply the storage state, the camera feature flag and the dialogs the
 * assertions read.
 */
package com.Solrodor.Camera.Pics.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The launch is given window focus as well as setup(), because the buttons are shown and sized
     * only once focus arrives.
     */
    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.Solrodor.Camera.Pics.Editor");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        return controller.setup().windowFocusChanged(true).get();
    }

    /**
     * One touch at (5, 5) with equal down and event times. Down and up are sent separately so the
     * pressed image can be checked in between.
     */
    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /**
     * This reads the resource the current drawable was made from, which is how the pressed and
     * normal button images are told apart.
     */
    private static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void titleAndButtonsShowSizedOnceTheWindowHasFocus() {
        // Built without focus, so the title must still be invisible here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.titleI).getVisibility());
        activity.onWindowFocusChanged(true);
        // Idling the main looper runs the work the focus change posted before sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        View title = activity.findViewById(R.id.titleI);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.galeryI).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraI).getVisibility());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, title.getWidth());
        // The title keeps a 720:920 shape at full screen width: a 320-pixel screen gives 320 × 920
        // / 720 = 408 in integer arithmetic.
        assertEquals(width * 920 / 720, title.getHeight());
        assertTrue(activity.findViewById(R.id.galeryI).getHeight() > 0);
    }

    @Test
    public void galleryButtonOpensTheEditorInGalleryMode() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = launch();
        touch(activity.galleryButton, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.gallery_btnsel, drawableId(activity.galleryButton));
        touch(activity.galleryButton, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.gallery_btn, drawableId(activity.galleryButton));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        // The default passed is true, so this passes only if the editor was started with camera
        // explicitly false.
        assertFalse(started.getBooleanExtra("camera", true));
    }

    @Test
    public void galleryButtonWithoutStorageShowsTheStateAndOkDismisses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainActivity activity = launch();
        touch(activity.galleryButton, MotionEvent.ACTION_UP);
        // With storage unmounted no activity starts. The message is the string resource followed
        // by the raw state value.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.external_storage_message) + Environment.MEDIA_UNMOUNTED,
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cameraButtonOpensTheEditorInCameraMode() {
        MainActivity activity = launch();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        touch(activity.cameraButton, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.camera_btnsel, drawableId(activity.cameraButton));
        touch(activity.cameraButton, MotionEvent.ACTION_UP);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        // The default here is false, so camera must have been set to true.
        assertTrue(started.getBooleanExtra("camera", false));
    }

    @Test
    public void cameraButtonWithoutACameraShowsTheAlert() {
        MainActivity activity = launch();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        touch(activity.cameraButton, MotionEvent.ACTION_UP);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.noCamera), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backReportsTheExitAndCloses() {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Besides finishing, back must write a log line under the Analytics tag starting with
        // "exit".
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.startsWith("exit")));
    }
}
