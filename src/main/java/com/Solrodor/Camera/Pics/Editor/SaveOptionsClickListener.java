/*
 * Opens a single-choice dialog offering save to gallery or set as wallpaper when the save button
 * is tapped. A pick is handled by SaveChoiceListener and a dismissal by SaveCancelListener. Both
 * reach the activity through this listener's activity field.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.app.AlertDialog;
import android.view.View;

class SaveOptionsClickListener implements View.OnClickListener {
	
	final EditorActivity activity;
	
	SaveOptionsClickListener(EditorActivity a) {
		this.activity = a;
	}

    @Override
    public void onClick(View view) {
		CharSequence[] items = {activity.getResources()
				.getString(R.string.saveToGalery),
				activity.getResources()
						.getString(R.string.setAsWp)};

		AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);

		// A checked index of -1 preselects nothing, so the first tap on an item triggers
		// SaveChoiceListener with that item's index.
		builder.setSingleChoiceItems(items, -1,
				new SaveChoiceListener(this));

		final AlertDialog alert = builder.create();

		alert.setOnCancelListener(new SaveCancelListener(this));

		alert.show();
    }
}
