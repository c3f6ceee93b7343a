/*
 * Tests the editor's save and share lists end to end: saving to the gallery, setting the picture
 * as wallpaper with and without a crop activity, sharing to one of three apps, and the alerts for
 * apps that are missing. Each test opens a list by clicking the button's view id, picks an item
 * from the newest AlertDialog, then checks the files in the external cache, started requests,
 * toasts, wallpaper and log lines. Package-manager entries registered through shadows decide which
 * apps and crop activities the editor can find.
 */
package com.Solrodor.Camera.Pics.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditorActivity editor() throws Exception {
        return TestSupport.editorWithPhoto(TestSupport.writePhoto(folder.newFile("p.jpg"), 64, 48));
    }

    /**
     * An item below 0 leaves the list open, so the caller can cancel it instead. After a click,
     * settle() lets the chosen action run.
     */
    private static AlertDialog choose(EditorActivity editor, int button, int item) {
        editor.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (item >= 0) {
            shadowOf(dialog).clickOnItem(item);
            TestSupport.settle();
        }
        return dialog;
    }

    /** Save, "save to gallery"; returns the file written. */
    static File saveToGallery(EditorActivity editor) {
        choose(editor, R.id.saveI, 0);
        // The saved file is expected as a name of digits only plus .jpg in the external cache, and
        // exactly one must exist, so this helper expects a single save per editor.
        File[] saved = editor.getExternalCacheDir().listFiles((dir, name) -> name.matches("\\d+\\.jpg"));
        assertEquals(1, saved.length);
        return saved[0];
    }

    /**
     * Counts only Analytics lines starting with "action", so the "exit" line from other paths does
     * not affect the count.
     */
    private static long analyticsReports() {
        return ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.startsWith("action")).count();
    }

    @Test
    public void saveToGalleryWritesThePictureAndBackThenCloses() throws Exception {
        EditorActivity editor = editor();
        File saved = saveToGallery(editor);
        Bitmap picture = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // Red at x 60 and blue at x 260 expect the saved picture to be wider than the 64-pixel
        // photo, with its left side red and its right side blue.
        assertTrue(TestSupport.isRed(picture.getPixel(60, 160)));
        assertTrue(TestSupport.isBlue(picture.getPixel(260, 160)));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals(editor.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
        // After a save, back finishes at once with no exit dialog to answer.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cancellingTheSaveOrShareListReportsToAnalytics() throws Exception {
        EditorActivity editor = editor();
        for (int button : new int[]{R.id.saveI, R.id.shareI}) {
            long before = analyticsReports();
            // Cancelling either list, without choosing, must add exactly one action report.
            choose(editor, button, -1).cancel();
            TestSupport.settle();
            assertEquals(before + 1, analyticsReports());
        }
    }

    private static void cropApp(boolean present) throws Exception {
        // With checkActivities on, a start request no activity can answer fails. Without the fake
        // crop app, the editor must therefore take its other wallpaper path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (present) {
            ComponentName crop = new ComponentName("org.example.gallery", "org.example.gallery.Crop");
            IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // The filter matches a CROP request in the default category for any image type, which
            // is what the registered activity answers.
            filter.addDataType("image/*");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(crop);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(crop, filter);
        }
    }

    private static Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void setAsWallpaperCropsTheSavedPictureThenSetsTheCrop() throws Exception {
        cropApp(true);
        EditorActivity editor = editor();
        choose(editor, R.id.saveI, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // The crop is expected as a request with code 555 whose data is the just-saved file.
        assertEquals(555, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File[] saved = editor.getExternalCacheDir().listFiles((dir, name) -> name.matches("\\d+\\.jpg"));
        assertEquals(Uri.fromFile(saved[0]), crop.intent.getData());
        File background = new File(Environment.getExternalStorageDirectory(),
                editor.getPackageName() + "/Background.jpg");
        // The crop is told to write Background.jpg in a folder named after the package on external
        // storage.
        assertEquals(Uri.fromFile(background), crop.intent.getParcelableExtra("output"));

        // The crop's output is faked by writing a 40x30 photo to the output path. The wallpaper
        // width of 40 then shows the cropped file was used as it is.
        TestSupport.writePhoto(background, 40, 30);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
        assertEquals(40, wallpaper().getWidth());
        assertEquals(editor.getString(R.string.wallpaperSuccessfullySet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACropAppTheWallpaperIsThePictureScaledToTheScreen() throws Exception {
        cropApp(false);
        EditorActivity editor = editor();
        choose(editor, R.id.saveI, 1);
        // With no crop activity, the wallpaper is the picture scaled to the full screen size.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, wallpaper().getWidth());
        assertEquals(editor.getResources().getDisplayMetrics().heightPixels, wallpaper().getHeight());
    }

    private static void sendTarget(String packageName, String activity, boolean installed) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = packageName;
        target.activityInfo.name = activity;
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Each target is returned for a send of image/jpeg. The flag decides whether its package
        // is also installed.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), target);
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(pm).installPackage(info);
        }
    }

    @Test
    public void shareSendsTheSavedPictureToTheChosenAppThenDeletesIt() throws Exception {
        sendTarget("com.facebook.katana", "com.facebook.composer.ShareHandler", true);
        // The second target is resolvable but its package is not installed, and the loop below
        // still expects a chooser for it.
        sendTarget("com.twitter.android", "com.twitter.composer.Composer", false);
        sendTarget("com.instagram.android", "com.instagram.share.Handler", true);
        EditorActivity editor = editor();
        String[] apps = {"com.facebook.katana", "com.twitter.android", "com.instagram.android"};
        for (int item = 0; item < 3; item++) {
            choose(editor, R.id.shareI, item);
            org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(100, chooser.requestCode);
            // The request started is a chooser with code 100. The real send intent is inside it,
            // limited to the chosen app's package.
            Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(apps[item], send.getPackage());
            File shared = new File(editor.getExternalCacheDir(), ".share.jpg");
            assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(shared.exists());
            shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, null);
            // The shared copy exists while the chooser is open and is deleted once its result
            // arrives.
            assertFalse(shared.exists());
        }
    }

    @Test
    public void aMissingAppGivesItsNotInstalledAlert() throws Exception {
        EditorActivity editor = editor();
        // No send targets are registered in this test, so each of the three items must give its
        // own not-installed message and start nothing.
        int[] messages = {R.string.fb_not_installed, R.string.twitter_not_installed, R.string.instagram_not_installed};
        for (int item = 0; item < 3; item++) {
            choose(editor, R.id.shareI, item);
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(editor.getString(messages[item]), shadowOf(alert).getMessage().toString());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.settle();
            assertFalse(alert.isShowing());
            assertEquals(null, shadowOf(editor).getNextStartedActivityForResult());
        }
    }
}
