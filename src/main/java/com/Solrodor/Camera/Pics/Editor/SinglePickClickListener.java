/*
 * Single-pick item listener: sends the tapped item's path and isOnSdCard flag back to the caller
 * under "single_path" and "single_isOnSdCard" with RESULT_OK, then finishes the gallery.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.Solrodor.Camera.Pics.Editor.model.GalleryItem;

class SinglePickClickListener implements AdapterView.OnItemClickListener {
    final CustomGalleryActivity activity;

    SinglePickClickListener(CustomGalleryActivity customGalleryActivity) {
        activity = customGalleryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the adapter's list in the order loadImages produced.
        final GalleryItem item = activity.adapter.getEntry(position);
        final Intent data = new Intent().putExtra("single_path", item.path).putExtra("single_isOnSdCard", item.isOnSdCard);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
