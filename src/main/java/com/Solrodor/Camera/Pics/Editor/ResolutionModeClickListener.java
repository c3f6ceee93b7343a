/*
 * Switches the bottom list to resolutions when tapped. It stores the mode bar scroll, sets
 * listMode to 1, binds resolutionAdapter, hides save and share, shows the list container and
 * reports the tap.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.view.View;

import com.Solrodor.Camera.Pics.Editor.customComponents.HorizontalListView;

class ResolutionModeClickListener implements View.OnClickListener {
	
	final EditorActivity activity;
	
	ResolutionModeClickListener(EditorActivity a) {
		this.activity = a;
	}

    @Override
    public void onClick(View view) {
		// Kept so ScrollRestoreRunnable can restore the mode bar position later.
		activity.modeBarScrollX = activity.bgScrollView.getScrollX();

		// Mode 1 makes ItemSelectListener start a resolution load for the tapped position.
		activity.listMode = 1;
		activity.closeButton.setImageResource(R.drawable.reso_btn);
		activity.bgListView = (HorizontalListView) activity
				.findViewById(R.id.bgListViewH);
		activity.bgListView.setAdapter(activity.resolutionAdapter);
		activity.atStart = false;
		activity.saveButton.setVisibility(View.GONE);
		activity.shareButton.setVisibility(View.GONE);
		activity.bgsContainer.setVisibility(View.VISIBLE);

		activity.analytics.report(MainActivity.incrementCounter());
	}
}
