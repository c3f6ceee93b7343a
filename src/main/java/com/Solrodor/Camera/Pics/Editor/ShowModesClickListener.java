/*
 * Returns from a list mode to the main mode bar, then restores the bar's earlier scroll offset and
 * reports the tap.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.view.View;

class ShowModesClickListener implements View.OnClickListener {
	
	final EditorActivity activity;
	
	ShowModesClickListener(EditorActivity a) {
		this.activity = a;
	}

    @Override
    public void onClick(View view) {
		activity.atStart = true;
		activity.showMainControls();
		// Posted to the scroll view rather than run directly, so the scroll happens after
		// showMainControls has taken effect in layout.
		activity.bgScrollView.post(new ScrollRestoreRunnable(this));

		activity.analytics.report(MainActivity.incrementCounter());
	}
}
