package com.Solrodor.Camera.Pics.Editor;

import android.os.Looper;

/**
 * Prepares a looper, posts one runnable to the main-thread handler, then quits the looper, so
 * Looper.loop returns at once and this thread ends.
 */
class GalleryLoaderThread extends Thread {
    final CustomGalleryActivity activity;

    GalleryLoaderThread(CustomGalleryActivity customGalleryActivity) {
        activity = customGalleryActivity;
    }

    @Override
    public void run() {

        Looper.prepare();
        activity.handler.post(new GalleryUpdateRunnable(this));
        Looper.myLooper().quitSafely();

        Looper.loop();
    }
}
