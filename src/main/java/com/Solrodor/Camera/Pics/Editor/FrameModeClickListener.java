/*
 * Switches the bottom list to frames when tapped. It stores the mode bar scroll, sets listMode to
 * 0, binds frameAdapter, hides save and share, shows the list container and reports the tap to
 * analytics.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.view.View;

import com.Solrodor.Camera.Pics.Editor.customComponents.HorizontalListView;

class FrameModeClickListener implements View.OnClickListener {
	
	final EditorActivity activity;
	
	FrameModeClickListener(EditorActivity a) {
		this.activity = a;
	}

    @Override
    public void onClick(View view) {
		// ScrollRestoreRunnable reads this value back after ShowModesClickListener returns to the
		// mode bar.
		activity.modeBarScrollX = activity.bgScrollView.getScrollX();

		// Mode 0 makes ItemSelectListener start a frame load for the tapped position.
		activity.listMode = 0;
		activity.closeButton.setImageResource(R.drawable.mode_btn);
		activity.bgListView = (HorizontalListView) activity
				.findViewById(R.id.bgListViewH);
		activity.bgListView.setAdapter(activity.frameAdapter);
		activity.atStart = false;
		activity.saveButton.setVisibility(View.GONE);
		activity.shareButton.setVisibility(View.GONE);
		activity.bgsContainer.setVisibility(View.VISIBLE);

		activity.analytics.report(MainActivity.incrementCounter());
	}
}
