package com.Solrodor.Camera.Pics.Editor;

/**
 * Scrolls bgScrollView horizontally to modeBarScrollX, keeping y at 0.
 */
class ScrollRunnable implements Runnable {

    final EditorActivity activity;

    ScrollRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        activity.bgScrollView.scrollTo(activity.modeBarScrollX, 0);
    }
}
