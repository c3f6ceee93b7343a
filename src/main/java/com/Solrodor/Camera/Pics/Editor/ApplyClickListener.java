/*
 * Forwards a tap to the activity's photo view apply call, and does nothing while that view is
 * still null.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
	
	final EditorActivity activity;
	
	ApplyClickListener(EditorActivity a) {
		this.activity = a;
	}

    @Override
    public void onClick(View view) {
		if (activity.photoView != null) {
			activity.photoView.apply();
		}
	}
}
