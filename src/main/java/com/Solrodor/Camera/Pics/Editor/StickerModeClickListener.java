/*
 * Switches the bottom list to stickers when tapped. It stores the mode bar scroll, sets listMode
 * to 2, binds stickerAdapter, hides save and share, shows the list container and reports the tap.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.view.View;

import com.Solrodor.Camera.Pics.Editor.customComponents.HorizontalListView;

class StickerModeClickListener implements View.OnClickListener {
	
	final EditorActivity activity;
	
	StickerModeClickListener(EditorActivity a) {
		this.activity = a;
	}

    @Override
    public void onClick(View view) {
		// Read back by ScrollRestoreRunnable when the mode bar is shown again.
		activity.modeBarScrollX = activity.bgScrollView.getScrollX();

		// Mode 2 makes ItemSelectListener add pin stickers. stickerAdapter must list the same pins
		// in the same order.
		activity.listMode = 2;
		activity.closeButton.setImageResource(R.drawable.sticker_btn);
		activity.bgListView = (HorizontalListView) activity
				.findViewById(R.id.bgListViewH);
		activity.bgListView.setAdapter(activity.stickerAdapter);
		activity.atStart = false;
		activity.saveButton.setVisibility(View.GONE);
		activity.shareButton.setVisibility(View.GONE);
		activity.bgsContainer.setVisibility(View.VISIBLE);

		activity.analytics.report(MainActivity.incrementCounter());
	}
}
