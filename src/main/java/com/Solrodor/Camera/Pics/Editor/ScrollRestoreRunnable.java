/*
 * Scrolls the mode bar back to the horizontal offset the mode listeners saved in modeBarScrollX,
 * keeping the vertical offset at 0.
 */
package com.Solrodor.Camera.Pics.Editor;

class ScrollRestoreRunnable implements Runnable {
	
	final ShowModesClickListener parent;
	
	ScrollRestoreRunnable(ShowModesClickListener p) {
		this.parent = p;
	}

    public void run() {
		parent.activity.bgScrollView.scrollTo(parent.activity.modeBarScrollX, 0);
	}
    
}
