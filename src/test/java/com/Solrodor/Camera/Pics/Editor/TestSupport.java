/*
 * Helpers shared by the editor tests: a fake media provider, main-looper pumping, a photo of known
 * colours, pixel reads, and touches sent through the window. Work posted to the main thread waits
 * until the looper is idled, so every tap and drag ends in settle, and waitFor pumps until a
 * condition holds. editorWithPhoto opens the editor, answers its photo pick and then calls
 * finishTask. Only after that are the views laid out, so draw, touch and tapItem see real sizes
 * and positions.
 */
package com.Solrodor.Camera.Pics.Editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: waiting on the main looper, photos of known pixels, touches and pixel reads.
 */
final class TestSupport {

    /**
     * The device's media provider: the image index in _ID order, and the scan call by which Android
     * turns a capture's file output into a media URI before the camera starts.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so paths added by one test stay for later tests in the same class loader unless
         * cleared.
         */
        static final List<String> paths = new ArrayList<>();
        static String scanned;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                // Each row is (path, _ID), with ids counting from 1: paths ["a", "b"] give rows
                // (a, 1) and (b, 2). MatrixCursor rejects a row whose length differs from the
                // column count, so the projection must name exactly two columns, in that order.
                cursor.addRow(new Object[]{paths.get(i), i + 1});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the argument of the most recent call, whatever the method name, and always
            // answers with the same fixed image URI under EXTRA_STREAM.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/99"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only query and call serve anything; getType, insert, delete and update just return
            // null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void mediaProvider() {
        // Registers the provider under the "media" authority, the one MediaStore uses. It must run
        // before the code under test resolves a media URI.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }


    /** Runs the main looper (and its frames) until the condition holds, for at most five seconds. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while idleFor advances Robolectric's clock by 20 ms a
        // round. The real 10 ms sleep gives background threads time to finish, and the condition
        // is first checked only after one round.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            SystemClock.sleep(10);
        }
    }

    static void settle() {
        // Runs 100 ms of simulated looper time in five steps, with no condition to wait on.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A width x height JPEG, its left half red and its right half blue. */
    static File writePhoto(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // Only the clipped left half turns red over the blue fill. With a width of 64, columns 0
        // to 31 are red; with a width of 5, columns 0 and 1 are red.
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, which is why isRed and isBlue use thresholds
            // rather than exact values.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    static boolean isBlue(int color) {
        return Color.blue(color) > 200 && Color.red(color) < 60 && Color.green(color) < 60;
    }

    static Bitmap draw(View view) {
        // The bitmap takes the view's current layout size, so the view must already be laid out,
        // because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A touch at (x, y) of view, sent through the window as a finger would. */
    static void touch(Activity activity, View view, int action, float x, float y) {
        int[] place = new int[2];
        // The window offset turns view-local (x, y) into the coordinates the decor view expects,
        // so hit-testing and any overlapping views act as they would for a real finger.
        view.getLocationInWindow(place);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, place[0] + x, place[1] + y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
    }

    static void drag(Activity activity, View view, float fromX, float fromY, float toX, float toY) {
        touch(activity, view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // One intermediate move at the midpoint comes before the end point: (32, 24) to (112, 24)
        // passes through (72, 24).
        touch(activity, view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(activity, view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(activity, view, MotionEvent.ACTION_UP, toX, toY);
        settle();
    }

    /** Opens the editor as the Gallery button does and feeds it a picked device photo. */
    static EditorActivity editorWithPhoto(File photo) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("camera", false);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // This is null, and so throws here, if the editor started no activity for a result during
        // setup.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("single_path", photo.getAbsolutePath()).putExtra("single_isOnSdCard", true));
        finishTask(editor);
        return editor;
    }

    /** Waits for the editor's FilterTask, then for its views to be laid out. */
    static void finishTask(EditorActivity editor) throws Exception {
        // Blocks this thread until loadTask's result is ready, then pumps the main looper until
        // mainLayout becomes visible.
        editor.loadTask.get();
        waitFor(() -> editor.mainLayout.getVisibility() == View.VISIBLE);
        settle();
    }

    /** Taps item position of the editor's list as a finger would, once the list is laid out. */
    static void tapItem(EditorActivity editor, int position) throws Exception {
        editor.bgListView.setSelection(position);
        settle();
        // getChildAt counts from the first visible row, so position equals the adapter position
        // only while the list shows its start. A missing child gives null, and touch then throws.
        View item = editor.bgListView.getChildAt(position);
        // (2, 2) is just inside the item's top-left corner.
        touch(editor, item, MotionEvent.ACTION_DOWN, 2, 2);
        touch(editor, item, MotionEvent.ACTION_UP, 2, 2);
        settle();
    }
}
