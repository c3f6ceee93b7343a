/*
 * On any dialog button, dismisses the dialog and then finishes the EditorActivity given at
 * construction, closing the editor.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final EditorActivity activity;

    ExitDialogListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
