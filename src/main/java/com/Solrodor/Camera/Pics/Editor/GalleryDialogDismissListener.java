/*
 * Handles OK on the storage notice by dismissing it, keeping the gallery touch listener that built
 * the dialog.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.content.DialogInterface;

class GalleryDialogDismissListener implements DialogInterface.OnClickListener {

    final GalleryButtonTouchListener listener;
    
    GalleryDialogDismissListener(GalleryButtonTouchListener buttonTouchListener) {
        listener = buttonTouchListener;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
