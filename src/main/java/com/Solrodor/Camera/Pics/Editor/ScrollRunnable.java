package com.Solrodor.Camera.Pics.Editor;

/**
 * Scrolls bgScrollView horizontally to unusedFlag, keeping y at 0.
 */
class ScrollRunnable implements Runnable {

    final EditorActivity activity;

    ScrollRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        activity.bgScrollView.scrollTo(activity.unusedFlag, 0);
    }
}
