/*
 * The scan starts in the constructor with no MIME types and no callback, so the object itself
 * holds nothing.
 */
package com.Solrodor.Camera.Pics.Editor.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Asks the system's media scanner to scan one file, so the media index sees it added or removed.
 */
public class MediaScanner {
    public MediaScanner(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
