/*
 * Carries out the option picked in the save dialog built by SaveOptionsClickListener. Index 0
 * writes the edited image to storage. Index 1 saves it and then asks the system crop activity to
 * produce a square wallpaper image. If no crop activity exists, the captured view is scaled to the
 * screen and set as wallpaper directly. Both paths show a saved toast, set exitAllowed and report
 * to analytics, and the dialog is then dismissed.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

class SaveChoiceListener implements DialogInterface.OnClickListener {
	
	final SaveOptionsClickListener parent;
	
	SaveChoiceListener(SaveOptionsClickListener p) {
		this.parent = p;
	}

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

		// These indices follow the order of the items array in SaveOptionsClickListener: 0 is save
		// to gallery and 1 is set as wallpaper.
		switch (which) {
		case 0:
			// prepareForSave runs before saveImage so the saved output reflects the prepared view.
			parent.activity.photoView.prepareForSave();
			parent.activity.progressBar
					.setVisibility(View.VISIBLE);

			// saveImage runs on the UI thread, so the progress bar change and the toast both
			// happen after it returns.
			parent.activity.saveImage(false);

			parent.activity.progressBar.setVisibility(View.GONE);

			Toast.makeText(
					parent.activity,
					parent.activity
							.getString(R.string.messageSaved),
					Toast.LENGTH_SHORT).show();
			// exitAllowed is set after a successful save on both paths.
			parent.activity.exitAllowed = true;

			parent.activity.analytics
					.report(MainActivity.incrementCounter());

			break;
		case 1:
			parent.activity.photoView.prepareForSave();
			parent.activity.progressBar
					.setVisibility(View.VISIBLE);
			
			System.gc();

			try {
				// The saved file is the crop activity's input. If saveImage throws, control leaves
				// this method before the dialog is dismissed.
				File f = parent.activity
						.saveImage(false);
				
				// Requests a square crop: outputX/outputY fix a 1100 x 1100 result, and equal
				// aspectX/aspectY keep the ratio 1:1. The result is written to getBackgroundUri
				// and comes back under request code 555.
				Intent intent = new Intent("com.android.camera.action.CROP");

				intent.setDataAndType(Uri.fromFile(f),
						"image/*");

				intent.putExtra("crop", "true");

				intent.putExtra("outputX", 1100);
				intent.putExtra("outputY", 1100);
				intent.putExtra("aspectX", 1100);
				intent.putExtra("aspectY", 1100);
				intent.putExtra("output", parent.activity.getBackgroundUri());
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

				parent.activity.startActivityForResult(intent, 555);
			} catch (ActivityNotFoundException e) {
				// No crop activity available: set the wallpaper directly
				parent.activity.saveBitmap = parent.activity.captureView(parent.activity.saveContainer);

				try {
					parent.activity.wallpaperManager
							.setBitmap(Bitmap.createScaledBitmap(
									parent.activity.saveBitmap,
									parent.activity.displayMetrics.widthPixels,
									parent.activity.displayMetrics.heightPixels,
									false));
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				// The captured bitmap is recycled and its field cleared after use, including when
				// setBitmap threw.
				if (parent.activity.saveBitmap != null) {
					parent.activity.saveBitmap.recycle();
					parent.activity.saveBitmap = null;
				}
			}

			parent.activity.progressBar.setVisibility(View.GONE);

			Toast.makeText(
					parent.activity,
					parent.activity
							.getString(R.string.messageSaved),
					Toast.LENGTH_SHORT).show();
			parent.activity.exitAllowed = true;

			parent.activity.analytics
					.report(MainActivity.incrementCounter());

			break;
		}

		// Runs for any index, including ones outside 0 and 1 that match no case.
		dialogInterface.dismiss();

	}
}
