/*
 * map applies a per-pixel rule to the unpacked channels and repacks the result, while convolve
 * sums a 3x3 neighbourhood per channel. Both read all pixels into an int array first and write a
 * fresh ARGB_8888 bitmap, leaving the source unchanged. Every filter uses one of these two with
 * its own rule or kernel. argb clamps each channel, truncating fractions, before packing.
 */
package com.Solrodor.Camera.Pics.Editor.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The editor's own filters. Each returns a new bitmap of the source's size, computed from every
 * pixel; alpha is kept and the colour channels are clamped to 0..255.
 */
public class ImageFilters {

    private interface PixelRule {
        int apply(int red, int green, int blue, int alpha);
    }

    private static Bitmap map(Bitmap source, PixelRule rule) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = rule.apply(Color.red(p), Color.green(p), Color.blue(p), Color.alpha(p));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int argb(int alpha, double red, double green, double blue) {
        return Color.argb(alpha, clamp(red), clamp(green), clamp(blue));
    }

    private static int clamp(double value) {
        // Clamps, then truncates: 65.6 becomes 65, -3 becomes 0 and 300 becomes 255.
        return (int) Math.max(0, Math.min(255, value));
    }

    private static double luminance(int red, int green, int blue) {
        // Weighted grey that gives green more weight than red or blue.
        return 0.299 * red + 0.587 * green + 0.114 * blue;
    }

    /**
     * 3x3 convolution over the source, edges repeated, plus offset.
     */
    private static Bitmap convolve(Bitmap source, int[] kernel, int offset) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] result = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double red = offset, green = offset, blue = offset;
                for (int ky = -1; ky <= 1; ky++) {
                    for (int kx = -1; kx <= 1; kx++) {
                        // Coordinates outside the image are clamped to the nearest edge pixel.
                        int px = Math.max(0, Math.min(width - 1, x + kx));
                        int py = Math.max(0, Math.min(height - 1, y + ky));
                        int p = pixels[py * width + px];
                        // Index 0 is the upper-left neighbour, 4 is the pixel itself and 8 is the
                        // lower-right neighbour.
                        int k = kernel[(ky + 1) * 3 + kx + 1];
                        red += k * Color.red(p);
                        green += k * Color.green(p);
                        blue += k * Color.blue(p);
                    }
                }
                // Alpha comes from the centre pixel and is untouched by the kernel.
                result[y * width + x] = argb(Color.alpha(pixels[y * width + x]), red, green, blue);
            }
        }
        return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap greyscale(Bitmap source) {
        return map(source, (r, g, b, a) -> {
            double grey = luminance(r, g, b);
            return argb(a, grey, grey, grey);
        });
    }

    /**
     * value from -100 to 100: each channel is pushed away from (or towards) the middle grey by
     * ((100 + value) / 100) squared.
     */
    public static Bitmap contrast(Bitmap source, double value) {
        // A value of 50 gives a factor of 2.25, so 200 becomes 290 and then 255, and 100 becomes
        // 65. A value of -100 gives 0, turning every channel to 127.
        final double factor = Math.pow((100 + value) / 100, 2);
        return map(source, (r, g, b, a) -> argb(a, (r - 127.5) * factor + 127.5,
                (g - 127.5) * factor + 127.5, (b - 127.5) * factor + 127.5));
    }

    public static Bitmap sharpen(Bitmap source) {
        // The kernel sums to 1, so flat areas keep their colour while edges get stronger.
        return convolve(source, new int[]{0, -1, 0, -1, 5, -1, 0, -1, 0}, 0);
    }

    public static Bitmap emboss(Bitmap source) {
        // This kernel also sums to 1: flat areas are unchanged, and changes along the diagonal are
        // lightened or darkened.
        return convolve(source, new int[]{-2, -1, 0, -1, 1, 1, 0, 1, 2}, 0);
    }

    /**
     * The difference from the upper-left neighbour, on middle grey.
     */
    public static Bitmap engrave(Bitmap source) {
        // A flat area yields 128, middle grey.
        return convolve(source, new int[]{-1, 0, 0, 0, 1, 0, 0, 0, 0}, 128);
    }

    public static Bitmap invert(Bitmap source) {
        return map(source, (r, g, b, a) -> argb(a, 255 - r, 255 - g, 255 - b));
    }

    /**
     * Gamma correction: each channel becomes 255 * (c / 255) ^ (1 / gamma).
     */
    public static Bitmap gamma(Bitmap source, final double red, final double green, final double blue) {
        // A gamma of 2 lifts 64 to about 127; a gamma of 1 leaves the channel as it is.
        return map(source, (r, g, b, a) -> argb(a, 255 * Math.pow(r / 255.0, 1 / red),
                255 * Math.pow(g / 255.0, 1 / green), 255 * Math.pow(b / 255.0, 1 / blue)));
    }

    public static Bitmap colorFilter(Bitmap source, final double red, final double green, final double blue) {
        // Multiplies each channel by its factor: 0.5 halves it, and factors above 1 brighten up to
        // the clamp.
        return map(source, (r, g, b, a) -> argb(a, r * red, g * green, b * blue));
    }

    public static Bitmap reduceColorDepth(Bitmap source, final int bitOffset) {
        // Rounds each channel down to a multiple of bitOffset, so with 32, 100 becomes 96.
        // bitOffset must not be 0, since the integer remainder then throws.
        return map(source, (r, g, b, a) -> argb(a, r - r % bitOffset, g - g % bitOffset,
                b - b % bitOffset));
    }

    /**
     * The luminance of each pixel, coloured by color.
     */
    public static Bitmap tint(Bitmap source, final int color) {
        return map(source, (r, g, b, a) -> {
            // level runs from 0 to 1, scaling the tint colour's channels.
            double level = luminance(r, g, b) / 255;
            return argb(a, level * Color.red(color), level * Color.green(color), level * Color.blue(color));
        });
    }

    /**
     * Raises one channel (type 1 red, 2 green, 3 blue) by percent, as a fraction: 0.5 is 50%.
     */
    public static Bitmap boost(Bitmap source, final int type, final float percent) {
        // With type 1 and percent 0.5, red 200 becomes 300 and is clamped to 255. Any other type
        // value changes nothing.
        return map(source, (r, g, b, a) -> argb(a, type == 1 ? r * (1 + percent) : r,
                type == 2 ? g * (1 + percent) : g, type == 3 ? b * (1 + percent) : b));
    }

    public static Bitmap brightness(Bitmap source, final int value) {
        // Adds value to all channels; negative values darken.
        return map(source, (r, g, b, a) -> argb(a, r + value, g + value, b + value));
    }

    /**
     * The grey level of each pixel, with depth times each channel's amount added.
     */
    public static Bitmap sepiaToning(Bitmap source, final int depth, final double red,
                                     final double green, final double blue) {
        return map(source, (r, g, b, a) -> {
            double grey = luminance(r, g, b);
            // A depth of 20 with amounts 2, 1 and 0 turns grey 100 into 140, 120 and 100.
            return argb(a, grey + depth * red, grey + depth * green, grey + depth * blue);
        });
    }
}
