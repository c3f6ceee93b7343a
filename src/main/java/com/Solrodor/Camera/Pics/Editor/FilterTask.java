/*
 * Runs editor work off the main thread, then refreshes the editor's views. process runs inside
 * doInBackground and does one of two jobs. It either recomputes the cell size for a chosen aspect
 * ratio and rebuilds the layout groups, or replaces previewBitmap with a filtered form of
 * sourceBitmap. It writes its results straight into EditorActivity fields and returns its mode.
 * updateUi then runs on the main thread: it refreshes the group views after filtering, adds them
 * otherwise, shows the layout and photo, and hides the progress bar.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import cn.Ragnarok.BitmapFilter;

import com.Solrodor.Camera.Pics.Editor.utils.ImageFilters;

import java.util.Arrays;

class FilterTask extends AsyncTask {
	/**
	 * Results are written into this activity's fields rather than returned, and updateUi reads
	 * them back from there.
	 */
	final EditorActivity editor;
	FilterTask(EditorActivity editorActivity) {
		editor = editorActivity;
	}
    
    // params[0]: 1 = rebuild the layout for cell ratio params[1], 2 = apply filter params[1]
    protected Integer process(Integer... params) {
   		// Any argument count other than two skips all work, and params[0] is still returned as the
   		// mode.
   		if (params.length == 2) {
    		if (params[0]==1) {
    			// Cancellation is checked before and between the slow steps. A cancelled AsyncTask
    			// calls onCancelled instead of onPostExecute, so this 0 is never passed to
    			// updateUi.
    			if (this.isCancelled()) return 0;
    			final int cellWidthInt;
    			final int cellHeightInt;
    			// Cases 5 to 8 swap the width and height of cases 1 to 4 (4:3 becomes 3:4, and so
    			// on) and use a margin of 20 instead of 0.
    			switch (params[1]) {
    			case 0:
    				cellWidthInt = 1;
    				cellHeightInt = 1;
    				editor.cellMargin = 0;
    				break;
    			case 1:
    				cellWidthInt = 4;
    				cellHeightInt = 3;
    				editor.cellMargin = 0;
    				break;
    			case 2:
    				cellWidthInt = 3;
    				cellHeightInt = 2;
    				editor.cellMargin = 0;
    				break;
    			case 3:
    				cellWidthInt = 5;
    				cellHeightInt = 3;
    				editor.cellMargin = 0;
    				break;
    			case 4:
    				cellWidthInt = 2;
    				cellHeightInt = 1;
    				editor.cellMargin = 0;
    				break;
    			case 5:
    				cellWidthInt = 3;
    				cellHeightInt = 4;
    				editor.cellMargin = 20;
    				break;
    			case 6:
    				cellWidthInt = 2;
    				cellHeightInt = 3;
    				editor.cellMargin = 20;
    				break;
    			case 7:
    				cellWidthInt = 3;
    				cellHeightInt = 5;
    				editor.cellMargin = 20;
    				break;
    			case 8:
    				cellWidthInt = 1;
    				cellHeightInt = 2;
    				editor.cellMargin = 20;
    				break;
    			default:
    				cellWidthInt = 0;
    				cellHeightInt = 0;
    				break;
    			}
    			// With width 1080, cellMargin 20 and densityScale 2: 1080 - (int)40.5 = 1040. At 4:3
    			// the height is 1040 * 3 / 4 = 780.
    			editor.cellWidth = editor.displayMetrics.widthPixels - (int)(editor.cellMargin*editor.densityScale+0.5f);
    			editor.cellHeight = editor.cellWidth*cellHeightInt/cellWidthInt;
    			
    			// If the height does not fit the container minus the same margin, the height is
    			// capped and the width is recomputed from the ratio. For case 5 (3:4) at width
    			// 1040, the height is 4160 / 3 = 1386. In a 1200 pixel container the cap is 1160,
    			// giving width 1160 * 3 / 4 = 870.
    			if (editor.cellHeight > editor.mainContainer.getHeight() - (int)(editor.cellMargin*editor.densityScale+0.5f)) {
    				editor.cellHeight = editor.mainContainer.getHeight() - (int)(editor.cellMargin*editor.densityScale+0.5f);
    				editor.cellWidth = editor.cellHeight*cellWidthInt/cellHeightInt;
    				
    			}
    			if (this.isCancelled()) return 0;
       			// Called only after cellWidth and cellHeight hold their final values, and checked
       			// for cancellation again afterwards.
       			editor.buildLayoutGroups();
       			if (this.isCancelled()) return 0;
       			
    		} else if (params[0] == 2) {
    			// The number_of_filter string resource is parsed as an integer. Indexes above it
    			// fall back to Bitmap.createBitmap(sourceBitmap), as do case 0 and any index with
    			// no case of its own.
    			if (params[1]<=Integer.valueOf(editor.getString(R.string.number_of_filter))) {
    			
    			switch (params[1]) {
    			case 0:
    				editor.previewBitmap = Bitmap.createBitmap(editor.sourceBitmap);
    				break;
    			case 1:
    				editor.previewBitmap = ImageFilters.greyscale(editor.sourceBitmap);
    				break;
    			case 2:
    				editor.previewBitmap = ImageFilters.contrast(editor.sourceBitmap,80.0);
    				break;
    			case 3:
    				editor.previewBitmap = BitmapFilter.changeStyle(editor.sourceBitmap,17);
    				break;
    			case 4:
    				editor.previewBitmap = ImageFilters.sharpen(editor.sourceBitmap);
    				break;
    			case 5:
    				editor.previewBitmap = ImageFilters.invert(editor.sourceBitmap);
    				break;
    			case 6:
    				editor.previewBitmap = ImageFilters.gamma(editor.sourceBitmap,0.5,0.5,0.5);
    				break;
    			case 7:
    				editor.previewBitmap = ImageFilters.colorFilter(editor.sourceBitmap,0.6,0.6,0.6);
    				break;
    			case 8:
    				editor.previewBitmap = ImageFilters.reduceColorDepth(editor.sourceBitmap,5);
    				break;
    			case 9:
    				editor.previewBitmap = ImageFilters.tint(editor.sourceBitmap,editor.getResources().getColor(R.color.Beige));
    				break;
    			case 10:
    				editor.previewBitmap = ImageFilters.tint(editor.sourceBitmap,editor.getResources().getColor(R.color.Bisque));
    				break;
    			case 11:
    				editor.previewBitmap = ImageFilters.tint(editor.sourceBitmap,editor.getResources().getColor(R.color.DarkSeaGreen));
    				break;
    			case 12:
    				editor.previewBitmap = ImageFilters.tint(editor.sourceBitmap,editor.getResources().getColor(R.color.BurlyWood));
    				break;
    			case 13:
    				editor.previewBitmap = ImageFilters.tint(editor.sourceBitmap,editor.getResources().getColor(R.color.DarkKhaki));
    				break;
    			case 14:
    				editor.previewBitmap = ImageFilters.boost(editor.sourceBitmap,2,0.5f);
    				break;
    			case 15:
    				editor.previewBitmap = ImageFilters.brightness(editor.sourceBitmap,50);
    				break;
    			case 16:
    				editor.previewBitmap = ImageFilters.boost(editor.sourceBitmap,3,6.7f);
    				break;
    			case 17:
    				editor.previewBitmap = ImageFilters.sepiaToning(editor.sourceBitmap,1,100.0,80.0,200.0);
    				break;
    			case 18:
    				editor.previewBitmap = ImageFilters.emboss(editor.sourceBitmap);
    				break;
    			case 19:
    				editor.previewBitmap = ImageFilters.engrave(editor.sourceBitmap);
    				break;
    			case 20:
    				editor.previewBitmap = BitmapFilter.changeStyle(editor.sourceBitmap,7);
    				break;
    			default:
    				editor.previewBitmap = Bitmap.createBitmap(editor.sourceBitmap);
    			}
    			
    			} else {
    				editor.previewBitmap = Bitmap.createBitmap(editor.sourceBitmap);
    			}
    		}
    	}
        return params[0];
    }

    protected void updateUi(Integer result) {
    	// Mode 2 changed only previewBitmap, so the existing group views are refreshed. Mode 1
    	// rebuilt the layout groups, so their views are added, and any value other than 2 takes
    	// that path.
    	if (result == 2) {
    		editor.refreshGroupViews();
    	} else {
    		editor.addGroupViews();
    	}
    	// Whichever branch ran, the layout and photo are made visible and the progress bar is
    	// hidden.
    	editor.mainLayout.setVisibility(View.VISIBLE);
    	editor.photoView.setVisibility(View.VISIBLE);
    	editor.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // execute may be given its ints as an Object[], so they are copied into an Integer[].
        return process(Arrays.copyOf(params, params.length, Integer[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread with process's return value, which is always an Integer.
        updateUi((Integer)result);
    }
}
