/*
 * Dismisses the dialog whose button it handles and leaves the EditorActivity it holds open.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.content.DialogInterface;

class EditorDismissListener implements DialogInterface.OnClickListener {

    final EditorActivity activity;

    EditorDismissListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
