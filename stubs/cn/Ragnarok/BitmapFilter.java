/*
 * Stand-in for an image-filter library's BitmapFilter, which no registry here serves. Only the
 * member that the editor calls: changeStyle(source, style) returns a new bitmap. Style 7 is a
 * mosaic of 8 by 8 blocks, each the average colour of its pixels; style 17 is a vintage look, the
 * sepia colour matrix darkened towards the corners. Any other style returns an unchanged copy.
 */
package cn.Ragnarok;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapFilter {
    static final int BLOCK = 8;

    public static Bitmap changeStyle(Bitmap source, int style) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        if (style == 7) {
            mosaic(pixels, width, height);
        } else if (style == 17) {
            vintage(pixels, width, height);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    static void mosaic(int[] pixels, int width, int height) {
        for (int by = 0; by < height; by += BLOCK) {
            for (int bx = 0; bx < width; bx += BLOCK) {
                int yEnd = Math.min(height, by + BLOCK);
                int xEnd = Math.min(width, bx + BLOCK);
                long r = 0, g = 0, b = 0, alpha = 0;
                int count = (yEnd - by) * (xEnd - bx);
                for (int y = by; y < yEnd; y++) {
                    for (int x = bx; x < xEnd; x++) {
                        int p = pixels[y * width + x];
                        r += Color.red(p);
                        g += Color.green(p);
                        b += Color.blue(p);
                        alpha += Color.alpha(p);
                    }
                }
                int average = Color.argb((int) (alpha / count), (int) (r / count),
                        (int) (g / count), (int) (b / count));
                for (int y = by; y < yEnd; y++) {
                    for (int x = bx; x < xEnd; x++) {
                        pixels[y * width + x] = average;
                    }
                }
            }
        }
    }

    static void vintage(int[] pixels, int width, int height) {
        double cx = (width - 1) / 2.0, cy = (height - 1) / 2.0;
        double maxDistance = Math.max(1, Math.sqrt(cx * cx + cy * cy));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
                double distance = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxDistance;
                double shade = 1 - 0.5 * distance * distance;
                pixels[y * width + x] = Color.argb(Color.alpha(p),
                        clamp((0.393 * r + 0.769 * g + 0.189 * b) * shade),
                        clamp((0.349 * r + 0.686 * g + 0.168 * b) * shade),
                        clamp((0.272 * r + 0.534 * g + 0.131 * b) * shade));
            }
        }
    }

    static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
