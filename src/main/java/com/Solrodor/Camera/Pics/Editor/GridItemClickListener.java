/*
 * Multi-pick item listener: each tap toggles that cell's selection in the adapter, passing both
 * the cell view and its position. Nothing is returned until the done image is touched.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final CustomGalleryActivity activity;

    GridItemClickListener(CustomGalleryActivity customGalleryActivity) {
        activity = customGalleryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.toggleSelection(view,position);
    }
}
