/*
 * Handles a tap on a thumbnail in the bottom list, acting on whichever adapter the last mode
 * listener set. Sticker taps add a pin drawable straight to the photo view. Frame, resolution and
 * effect taps hide the layout, show the progress bar and start a new FilterTask, cancelling any
 * running one. The task's first argument selects the kind of load. Every tap is reported to
 * analytics.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {
	
	final EditorActivity activity;
	
	ItemSelectListener(EditorActivity a) {
		this.activity = a;
	}

    @Override
	public void onItemClick(AdapterView parent, View v, int pos, long id) {

		// Modes: 0 = frames, 1 = resolutions, 2 = stickers, 3 = effects
		if (activity.listMode == 2) {

			// Sticker drawables are found by name from position: position 0 gives "pin1", position
			// 4 gives "pin5". A result of 0 means no such drawable, and the tap is then ignored.
			int frId = activity
					.getResources()
					.getIdentifier("pin" + String.valueOf(pos + 1),
							"drawable", activity.getPackageName());
			if (frId > 0) {
				activity.photoView.addSticker(frId, true);
			}

		} else if (activity.listMode == 0) {

			// Content is hidden and the spinner shown until the FilterTask fills mainLayout again.
			activity.mainLayout.setVisibility(View.INVISIBLE);
			activity.photoView.setVisibility(View.INVISIBLE);
			activity.progressBar.setVisibility(View.VISIBLE);

			// Wraps the position into the group count. With 5 groups, position 7 gives page 2. The
			// groups list must not be empty, or the modulo throws.
			activity.currentPage = pos % activity.groups.size();

			activity.mainLayout.removeAllViews();

			// Only one load runs at a time: the previous task is cancelled so a slow earlier load
			// does not overwrite the newer choice.
			if(activity.loadTask != null) {
				activity.loadTask.cancel(true);
			}
			
			activity.loadTask = new FilterTask(activity);
			// A first argument of 0 requests a frame load for this position.
			activity.loadTask.execute(0, pos);

		} else if (activity.listMode == 1) {
			activity.mainLayout.setVisibility(View.INVISIBLE);
			activity.photoView.setVisibility(View.INVISIBLE);
			activity.progressBar.setVisibility(View.VISIBLE);

			activity.mainLayout.removeAllViews();

			if(activity.loadTask != null) {
				activity.loadTask.cancel(true);
			}
			
			activity.loadTask = new FilterTask(activity);
			// A first argument of 1 requests a resolution load.
			activity.loadTask.execute(1, pos);

		}else if (activity.listMode == 3) {
			// Clears any earlier texture. A filter pick then leaves the background transparent,
			// and only a texture pick sets one.
			activity.photoView.setBackgroundColor(Color.TRANSPARENT);

			activity.mainLayout.setVisibility(View.INVISIBLE);
			activity.photoView.setVisibility(View.INVISIBLE);
			activity.progressBar.setVisibility(View.VISIBLE);

			// Positions after the filters are textures, shown as the background
			if (pos > Integer.valueOf(activity
					.getString(R.string.number_of_filter))) {
				// Same layout as ThumbnailAdapter mode 3: 0 is no texture, 1..N are filters, and
				// later positions are textures. With N = 10, position 11 gives "texture1".
				// Position 10 is still a filter.
				int frId = activity.getResources().getIdentifier(
						"texture"
								+ String.valueOf(pos
										- Integer.valueOf(activity
												.getString(R.string.number_of_filter))),
						"drawable", activity.getPackageName());
				if (frId > 0) {
					activity.photoView.setBackgroundResource(frId);
				}
			}
			if(activity.loadTask != null) {
				activity.loadTask.cancel(true);
			}
			
			activity.loadTask = new FilterTask(activity);
			// A first argument of 2 requests an effect load, for filter and texture positions
			// alike.
			activity.loadTask.execute(2, pos);
			
		}

		activity.analytics.report(MainActivity.incrementCounter());
	}
}
