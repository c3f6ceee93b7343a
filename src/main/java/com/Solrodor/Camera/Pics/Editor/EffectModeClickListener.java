/*
 * Switches the editor's bottom list to effects when tapped. It stores the mode bar's scroll
 * offset, sets listMode to 3, points bgListView at effectAdapter, and hides save and share while
 * the list container is shown.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.view.View;

import com.Solrodor.Camera.Pics.Editor.customComponents.HorizontalListView;

class EffectModeClickListener implements View.OnClickListener {
	
	final EditorActivity activity;
	
	EffectModeClickListener(EditorActivity a) {
		this.activity = a;
	}

    @Override
    public void onClick(View view) {
		// Stored so that ScrollRestoreRunnable can return the mode bar to this offset when the
		// modes are shown again.
		activity.modeBarScrollX = activity.bgScrollView.getScrollX();

		// Mode 3 makes ItemSelectListener treat taps as filter and texture picks.
		activity.listMode = 3;
		activity.closeButton.setImageResource(R.drawable.effect_btn);
		activity.bgListView = (HorizontalListView) activity
				.findViewById(R.id.bgListViewH);
		activity.bgListView.setAdapter(activity.effectAdapter);
		activity.atStart = false;
		activity.saveButton.setVisibility(View.GONE);
		activity.shareButton.setVisibility(View.GONE);			
		activity.bgsContainer.setVisibility(View.VISIBLE);
	}
}
