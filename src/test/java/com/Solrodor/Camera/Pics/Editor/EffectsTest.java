/*
 * Tests the editor's effect list on a real two-cell picture and then checks each ImageFilters
 * function on tiny bitmaps of known colour. The editor tests choose a frame, open the effect list
 * and compare cell pixels before and after a filter or texture. The pure filter tests build square
 * bitmaps from pixel values and compare each channel within 1. The expected numbers are worked
 * from ORANGE (200, 100, 50) or from a grey spot.
 */
package com.Solrodor.Camera.Pics.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.Solrodor.Camera.Pics.Editor.utils.ImageFilters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The pixel a quarter across and halfway down stays in the left, red part of an unmirrored
     * cell.
     */
    private static int cellPixel(EditorActivity editor, int cell) {
        Bitmap shown = TestSupport.draw(editor.mainLayout.getChildAt(cell));
        return shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
    }

    @Test
    public void aFilterRedrawsEveryCellAndPositionZeroUndoesIt() throws Exception {
        EditorActivity editor = TestSupport.editorWithPhoto(TestSupport.writePhoto(folder.newFile("p.jpg"), 64, 48));
        editor.modeButton.performClick();
        // Frame entry 5 is used here, and the loop below expects two cells from it.
        TestSupport.tapItem(editor, 5);
        TestSupport.finishTask(editor);
        editor.effectButton.performClick();
        // One entry at position 0 that undoes, then 20 filters and 3 textures. Position 21, the
        // first after 1 + 20, is the texture used in the next test.
        assertEquals(1 + 20 + 3, editor.bgListView.getAdapter().getCount());

        TestSupport.tapItem(editor, 1);
        TestSupport.finishTask(editor);
        int red = editor.sourceBitmap.getPixel(0, 0);
        // Luminance weights give the grey a greyscale filter is expected to produce. For the red
        // photo pixel this is the reference the cells are compared with, within 2.
        int grey = (int) (0.299 * Color.red(red) + 0.587 * Color.green(red) + 0.114 * Color.blue(red));
        for (int cell = 0; cell < 2; cell++) {
            int pixel = cellPixel(editor, cell);
            assertEquals(grey, Color.red(pixel), 2);
            assertEquals(grey, Color.green(pixel), 2);
            assertEquals(grey, Color.blue(pixel), 2);
        }

        TestSupport.tapItem(editor, 0);
        TestSupport.finishTask(editor);
        // Position 0 removes the filter, so the left cell is red again.
        assertTrue(TestSupport.isRed(cellPixel(editor, 0)));
    }

    @Test
    public void aTextureBecomesTheStickerViewsBackgroundOverTheUnfilteredPhoto() throws Exception {
        EditorActivity editor = TestSupport.editorWithPhoto(TestSupport.writePhoto(folder.newFile("p.jpg"), 64, 48));
        editor.effectButton.performClick();
        TestSupport.tapItem(editor, 21);
        TestSupport.finishTask(editor);
        // The texture goes to the photo view's background as a drawable made from texture1, while
        // the cell pixel stays red because the photo itself is left unfiltered.
        assertEquals(R.drawable.texture1, shadowOf(editor.photoView.getBackground()).getCreatedFromResId());
        assertTrue(TestSupport.isRed(cellPixel(editor, 0)));
    }

    // The filters' own rules, on pixels of known colour.

    private static final int ORANGE = Color.rgb(200, 100, 50);

    private static Bitmap image(int... pixels) {
        // Only square bitmaps are built: 9 pixels give a 3x3 image, 1 pixel gives 1x1.
        int side = (int) Math.sqrt(pixels.length);
        return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
    }

    private static void assertRgb(int red, int green, int blue, int pixel) {
        assertEquals("red", red, Color.red(pixel), 1);
        assertEquals("green", green, Color.green(pixel), 1);
        assertEquals("blue", blue, Color.blue(pixel), 1);
    }

    /** A 3x3 image of grey 100 whose centre is the given grey. */
    private static Bitmap spot(int centre) {
        int g = Color.rgb(100, 100, 100);
        return image(g, g, g, g, Color.rgb(centre, centre, centre), g, g, g, g);
    }

    @Test
    public void greyscaleIsTheLuminanceAndKeepsAlpha() {
        Bitmap result = ImageFilters.greyscale(image(Color.argb(255, 200, 100, 50)));
        // 0.299 × 200 + 0.587 × 100 + 0.114 × 50 = 124.2, kept as 124.
        assertRgb(124, 124, 124, result.getPixel(0, 0));
        assertEquals(255, Color.alpha(result.getPixel(0, 0)));
        // A fully transparent pixel stays transparent after greyscale.
        assertEquals(0, Color.alpha(ImageFilters.greyscale(image(Color.argb(0, 200, 100, 50))).getPixel(0, 0)));
    }

    @Test
    public void contrastPushesChannelsAwayFromMiddleGrey() {
        // The numbers fit a factor of ((100 + 80) / 100)² = 3.24 about the middle: 100 becomes
        // (100/255 − 0.5) × 3.24 + 0.5 ≈ 0.15, times 255 ≈ 38. 200 overshoots to 255 and 50 falls
        // below 0.
        assertRgb(255, 38, 0, ImageFilters.contrast(image(ORANGE), 80).getPixel(0, 0));
    }

    @Test
    public void sharpenRaisesADifferenceFromTheNeighbours() {
        // The numbers fit 5 × centre minus the four side neighbours: 5 × 120 − 4 × 100 = 200. A
        // flat 100 stays 100.
        assertRgb(200, 200, 200, ImageFilters.sharpen(spot(120)).getPixel(1, 1));
        assertRgb(100, 100, 100, ImageFilters.sharpen(image(Color.rgb(100, 100, 100))).getPixel(0, 0));
    }

    @Test
    public void embossKeepsFlatAreasAndLightensAnEdgeFacingTheLight() {
        int g = Color.rgb(100, 100, 100);
        assertRgb(100, 100, 100, ImageFilters.emboss(spot(100)).getPixel(1, 1));
        // A black column on the left against grey 100 lights the centre to full white, while a
        // flat area keeps its own value.
        assertRgb(255, 255, 255, ImageFilters.emboss(image(Color.BLACK, g, g, Color.BLACK, g, g, Color.BLACK, g, g)).getPixel(1, 1));
    }

    @Test
    public void engraveIsTheDifferenceFromTheUpperLeftOnMiddleGrey() {
        // At (2, 2) the upper-left neighbour is the centre 100, so 100 − 100 + 128 = 128. At (1,
        // 1) it is 120 − 100 + 128 = 148.
        assertRgb(128, 128, 128, ImageFilters.engrave(spot(100)).getPixel(2, 2));
        assertRgb(148, 148, 148, ImageFilters.engrave(spot(120)).getPixel(1, 1));
    }

    @Test
    public void invertSubtractsFrom255() {
        // 255 − 200 = 55, 255 − 100 = 155, 255 − 50 = 205.
        assertRgb(55, 155, 205, ImageFilters.invert(image(ORANGE)).getPixel(0, 0));
    }

    @Test
    public void gammaBelowOneDarkens() {
        // Each channel becomes 255 × (c / 255)^(1 / 0.5): 200 gives 156.9 and 100 gives 39.2, kept
        // as 156 and 39, and 50 gives 9.
        assertRgb(156, 39, 9, ImageFilters.gamma(image(ORANGE), 0.5, 0.5, 0.5).getPixel(0, 0));
    }

    @Test
    public void colorFilterScalesEachChannel() {
        assertRgb(120, 50, 50, ImageFilters.colorFilter(image(ORANGE), 0.6, 0.5, 1).getPixel(0, 0));
    }

    @Test
    public void reduceColorDepthRoundsDownToAMultiple() {
        // Each channel drops to the multiple of 64 at or below it: 200 → 192, 100 → 64, 50 → 0.
        assertRgb(192, 64, 0, ImageFilters.reduceColorDepth(image(ORANGE), 64).getPixel(0, 0));
    }

    @Test
    public void tintColoursTheLuminance() {
        // The grey 124 is scaled by each tint channel over 255: 124 × 245 / 255 ≈ 119 and 124 ×
        // 220 / 255 ≈ 107.
        assertRgb(119, 119, 107, ImageFilters.tint(image(ORANGE), Color.rgb(245, 245, 220)).getPixel(0, 0));
    }

    @Test
    public void boostRaisesOnlyTheNamedChannel() {
        // Channel numbers 1, 2, 3 pick red, green, blue, and 0.5 multiplies by 1.5. Green 100 →
        // 150, red 200 → 300 clamped to 255, blue 50 → 75.
        assertRgb(200, 150, 50, ImageFilters.boost(image(ORANGE), 2, 0.5f).getPixel(0, 0));
        assertRgb(255, 100, 50, ImageFilters.boost(image(ORANGE), 1, 0.5f).getPixel(0, 0));
        assertRgb(200, 100, 75, ImageFilters.boost(image(ORANGE), 3, 0.5f).getPixel(0, 0));
    }

    @Test
    public void brightnessAddsToEveryChannelClamped() {
        assertRgb(250, 150, 100, ImageFilters.brightness(image(ORANGE), 50).getPixel(0, 0));
        assertRgb(150, 50, 0, ImageFilters.brightness(image(ORANGE), -50).getPixel(0, 0));
        assertRgb(255, 255, 255, ImageFilters.brightness(image(Color.rgb(230, 240, 250)), 50).getPixel(0, 0));
    }

    @Test
    public void sepiaToningAddsTheToneToTheGreyLevel() {
        // The tones are added to the grey 124: 224, 204, and 324 clamped to 255.
        assertRgb(224, 204, 255, ImageFilters.sepiaToning(image(ORANGE), 1, 100, 80, 200).getPixel(0, 0));
    }
}
