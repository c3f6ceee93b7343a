/*
 * Swaps the camera button's image while it is pressed. On release it opens EditorActivity in
 * camera mode if the device reports a camera, and otherwise shows a notice.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class CameraButtonTouchListener implements View.OnTouchListener {

    final MainActivity activity;
    CameraButtonTouchListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.cameraButton.setImageResource(R.drawable.camera_btnsel);
                break;
            case MotionEvent.ACTION_UP:
                activity.cameraButton.setImageResource(R.drawable.camera_btn);
                // hasCamera asks the package manager for the camera feature when the button is
                // released. The "camera" extra is true here and false in
                // GalleryButtonTouchListener.
                if (MainActivity.hasCamera(activity)) {

                    Intent intent;
                    intent = new Intent(activity, EditorActivity.class);
                    intent.putExtra("camera", true);
                    activity.startActivity(intent);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // Because setCancelable is false, back and outside taps do not close the
                    // notice; its OK button, handled by CameraDialogDismissListener, does.
                    builder.setMessage(activity.getString(R.string.noCamera)).setCancelable(false).setPositiveButton(R.string.ok, new CameraDialogDismissListener(this));
                    final AlertDialog theAlertDialog = builder.create();
                    theAlertDialog.show();
                }
                break;
        }
        // Returning true on ACTION_DOWN keeps the gesture with this listener, so the later
        // ACTION_UP reaches it.
        return true;
    }
}
