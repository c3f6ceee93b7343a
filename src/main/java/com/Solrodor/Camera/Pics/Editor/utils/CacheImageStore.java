/*
 * Names resolve to files directly inside the external cache folder, which is created on
 * construction; openOutput creates or truncates that file.
 */
package com.Solrodor.Camera.Pics.Editor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Image store in the app's external cache folder, which other apps can write through a file URI.
 */
public class CacheImageStore implements ImageStore {
    private final File folder;

    public CacheImageStore(Context context) {
        folder = context.getExternalCacheDir();
        // mkdirs creates the folder if it is missing, so later writes do not fail on a missing
        // parent.
        folder.mkdirs();
    }

    @Override
    public OutputStream openOutput(String name) throws FileNotFoundException {
        return new FileOutputStream(getFile(name));
    }

    @Override
    public File getFile(String name) {
        return new File(folder, name);
    }
}
