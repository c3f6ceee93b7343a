/*
 * Handles the OK button of the no-camera notice by dismissing that dialog, keeping a reference to
 * the touch listener that built it.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.content.DialogInterface;

class CameraDialogDismissListener implements DialogInterface.OnClickListener {

    final CameraButtonTouchListener listener;


    CameraDialogDismissListener(CameraButtonTouchListener cameraButtonTouchListener) {
        listener = cameraButtonTouchListener;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


}
