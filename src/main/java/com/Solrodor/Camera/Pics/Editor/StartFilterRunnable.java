/*
 * Selects the first item of the editor's bgListView when the runnable is run.
 */
package com.Solrodor.Camera.Pics.Editor;

class StartFilterRunnable implements Runnable {
    final EditorActivity activity;

    StartFilterRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        activity.bgListView.selectItem(0);
    }
}
