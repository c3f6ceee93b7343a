/*
 * Swaps the gallery button's image while it is pressed. On release it opens EditorActivity with
 * the "camera" extra false if external storage is mounted, and otherwise shows a notice that ends
 * with the current storage state.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

class GalleryButtonTouchListener implements View.OnTouchListener {

    final MainActivity activity;
    GalleryButtonTouchListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.galleryButton.setImageResource(R.drawable.gallery_btnsel);
                break;
            case MotionEvent.ACTION_UP:
                activity.galleryButton.setImageResource(R.drawable.gallery_btn);
                // storageState was read once in MainActivity.onCreate. It is compared with
                // MEDIA_MOUNTED here and not queried again.
                if (activity.storageState.equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent;
                    intent = new Intent(activity, EditorActivity.class);
                    intent.putExtra("camera", false);
                    activity.startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The state string, such as "unmounted", is appended to the message. Because
                    // the dialog is not cancelable, its OK button is the way to close it.
                    builder.setMessage(activity.getString(R.string.external_storage_message)+activity.storageState).setCancelable(false).setPositiveButton(R.string.ok, new GalleryDialogDismissListener(this));
                    final AlertDialog theAlertDialog = builder.create();
                    theAlertDialog.show();
                }
                break;
        }
        // Returning true on ACTION_DOWN keeps the gesture, so ACTION_UP reaches this listener.
        return true;
    }
}
