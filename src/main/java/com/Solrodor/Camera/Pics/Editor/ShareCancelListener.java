/*
 * Counts a cancelled share dialog: it raises MainActivity's shared counter and reports the new
 * value to the editor's analytics.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.content.DialogInterface;

 class ShareCancelListener implements DialogInterface.OnCancelListener {
    final ShareClickListener shareClick;

    ShareCancelListener(ShareClickListener shareClickListener) {
        shareClick = shareClickListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        shareClick.editor.analytics.report(MainActivity.incrementCounter());
    }
}
