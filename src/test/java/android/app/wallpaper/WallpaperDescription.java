package android.app.wallpaper;

/**
 * Test class path only. Robolectric 4.18.1's wallpaper shadow names this SDK 36 class in its
 * signatures; the SDK 35 runtime lacks it, so WallpaperManager fails to load without it
 * (robolectric issue 11520). Nothing uses it.
 */
public final class WallpaperDescription {
}
