/*
 * Refills the gallery adapter from loadImages, then updates the empty-state image. It runs through
 * the activity's main-thread handler.
 */
package com.Solrodor.Camera.Pics.Editor;

class GalleryUpdateRunnable implements Runnable {
    final GalleryLoaderThread loaderThread;

    GalleryUpdateRunnable(GalleryLoaderThread galleryLoaderThread) {
        loaderThread = galleryLoaderThread;
    }

    @Override
    public void run() {
        loaderThread.activity.adapter.replaceItems(loaderThread.activity.loadImages());
        loaderThread.activity.updateEmptyView();
    }
}
