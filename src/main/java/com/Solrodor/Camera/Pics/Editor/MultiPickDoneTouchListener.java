/*
 * Done control for multi-pick. On release it returns the adapter's selected items to the caller
 * and finishes the gallery, or shows a toast if nothing is selected.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.Solrodor.Camera.Pics.Editor.model.GalleryItem;

import java.util.ArrayList;

class MultiPickDoneTouchListener implements View.OnTouchListener {
    final CustomGalleryActivity activity;

    MultiPickDoneTouchListener(CustomGalleryActivity customGalleryActivity) {
        activity = customGalleryActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (activity.adapter.getSelectedCount() > 0) {
                    final ArrayList<GalleryItem> selected = activity.adapter.getSelectedItems();

                    // Two parallel arrays where index i of each describes selected item i. They
                    // are sent under the keys "all_path" and "all_bolean".
                    final String[] all_path = new String[selected.size()];
                    final boolean[] all_isOnSdCard = new boolean[selected.size()];

                    for (int i = 0; i < all_path.length; i++) {
                        all_path[i] = selected.get(i).path;
                        all_isOnSdCard[i] = selected.get(i).isOnSdCard;

                    }

                    final Intent data = new Intent().putExtra("all_path", all_path)
                            .putExtra("all_bolean", all_isOnSdCard);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();

                } else {
                   
                    Toast.makeText(activity, activity.getString(R.string.min_photo_alert),Toast.LENGTH_SHORT).show(); 
                }
                break;

        }
        // Returns true for every event so that ACTION_UP is delivered; only that action does
        // anything.
        return true;
    }
}
