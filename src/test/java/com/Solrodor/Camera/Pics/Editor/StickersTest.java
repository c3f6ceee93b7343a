/*
 * Drives the editor on a 64 by 48 photo, left half red and right half blue, as a user would. It
 * adds two pin stickers, then tracks which one is on top by pixel colour and whether one is
 * selected by the remove button's icon, while tapping, dragging, removing and saving.
 */
package com.Solrodor.Camera.Pics.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final int PIN1 = Color.rgb(0xe5, 0x39, 0x35);
    private static final int PIN2 = Color.rgb(0xfd, 0xd8, 0x35);

    /**
     * Compares the red, green and blue channels with a tolerance of 12 each, so small colour
     * shifts from drawing or encoding still match; alpha is not compared.
     */
    private static void assertColour(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    private static int removeIcon(EditorActivity editor) {
        // Reads, through Robolectric's shadow, which drawable resource the remove button's current
        // image was created from.
        return shadowOf(editor.removeButton.getDrawable()).getCreatedFromResId();
    }

    private static void tap(EditorActivity editor, float x, float y) {
        TestSupport.touch(editor, editor.photoView, MotionEvent.ACTION_DOWN, x, y);
        TestSupport.touch(editor, editor.photoView, MotionEvent.ACTION_UP, x, y);
        TestSupport.settle();
    }

    @Test
    public void stickersAreAddedSelectedMovedAndRemoved() throws Exception {
        EditorActivity editor = TestSupport.editorWithPhoto(TestSupport.writePhoto(folder.newFile("p.jpg"), 64, 48));
        editor.pinsButton.performClick();
        TestSupport.tapItem(editor, 0);
        TestSupport.tapItem(editor, 1);
        // Both stickers land at the view's centre with the second on top, so PIN2 shows there.
        int x = editor.photoView.getWidth() / 2;
        int y = editor.photoView.getHeight() / 2;
        assertColour(PIN2, TestSupport.draw(editor.saveContainer).getPixel(x, y));
        assertEquals(R.drawable.remove_btn, removeIcon(editor));

        // A tap at (5, 5), away from the stickers, gives the remove_btnsel icon, and a tap on them
        // gives remove_btn back.
        tap(editor, 5, 5);
        assertEquals(R.drawable.remove_btnsel, removeIcon(editor));
        tap(editor, x, y);
        assertEquals(R.drawable.remove_btn, removeIcon(editor));

        // Dragging 80 pixels to the right moves only the top sticker, which uncovers PIN1 beneath
        // it.
        TestSupport.drag(editor, editor.photoView, x, y, x + 80, y);
        Bitmap picture = TestSupport.draw(editor.saveContainer);
        assertColour(PIN2, picture.getPixel(x + 80, y));
        assertColour(PIN1, picture.getPixel(x, y));

        // Removing takes away only the dragged sticker, so the photo's blue shows where it was,
        // and the icon goes back to remove_btnsel.
        editor.removeButton.performClick();
        picture = TestSupport.draw(editor.saveContainer);
        assertColour(Color.BLUE, picture.getPixel(x + 80, y));
        assertColour(PIN1, picture.getPixel(x, y));
        assertEquals(R.drawable.remove_btnsel, removeIcon(editor));

        // The selected sticker has a frame, which a save leaves out.
        tap(editor, x, y);
        // The point 24 pixels up and left of the centre lies on the frame, which is white on
        // screen.
        int corner = TestSupport.draw(editor.saveContainer).getPixel(x - 24, y - 24);
        assertColour(Color.WHITE, corner);
        Bitmap saved = BitmapFactory.decodeFile(SaveShareTest.saveToGallery(editor).getAbsolutePath());
        assertNotEquals(Color.WHITE, saved.getPixel(x - 24, y - 24));
        assertColour(PIN1, saved.getPixel(x, y));
    }
}
