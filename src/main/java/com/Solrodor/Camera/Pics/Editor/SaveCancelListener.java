/*
 * Reports to analytics when the save options dialog is dismissed without a choice.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnCancelListener {
	
	final SaveOptionsClickListener parent;
	
	SaveCancelListener(SaveOptionsClickListener p) {
		this.parent = p;
	}

    @Override
    public void onCancel(DialogInterface dialogInterface) {
		parent.activity.analytics.report(MainActivity
				.incrementCounter());
	}
}
