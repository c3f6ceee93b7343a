/*
 * Acts on the share target picked from ShareClickListener's list. For an installed target it shows
 * the progress bar, saves the image into editor.shareFile and passes it to shareToApps with that
 * target's key; for a missing one it shows a notice. The choice dialog is dismissed afterwards.
 * Any pick that shares nothing raises the shared counter and reports it to analytics.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class ShareChoiceListener implements DialogInterface.OnClickListener {
    final ShareClickListener shareClick;

    ShareChoiceListener(ShareClickListener shareClickListener) {
        shareClick = shareClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Set when the choice shares nothing: the app was missing, or the index was unknown.
        boolean sharedNothing = false;
        // Indexes 0, 1 and 2 follow the order of the items array in ShareClickListener. Any other
        // index shares nothing.
        switch (item) {
            case 0:
                if (shareClick.editor.isFacebookInstalled(shareClick.editor)) {
                    shareClick.editor.progressBar.setVisibility(View.VISIBLE);
                    // The saved file is kept in editor.shareFile rather than a local, so it stays
                    // reachable after this listener returns.
                    shareClick.editor.shareFile = shareClick.editor.saveImage(true);

                    shareClick.editor.shareToApps("facebook", shareClick.editor.shareFile, " ");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(shareClick.editor);
                    builder.setMessage(shareClick.editor.getString(R.string.fb_not_installed)).setCancelable(false).setPositiveButton(R.string.ok, new FacebookDismissListener(this));
                    sharedNothing = true;

                    final AlertDialog theAlertDialog = builder.create();
                    theAlertDialog.show();
                }
                break;
            case 1:
                if (shareClick.editor.isTwitterInstalled(shareClick.editor)) {
                    shareClick.editor.progressBar.setVisibility(View.VISIBLE);
                    shareClick.editor.shareFile = shareClick.editor.saveImage(true);
                    shareClick.editor.shareToApps("twi", shareClick.editor.shareFile, " ");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(shareClick.editor);
                    builder.setMessage(shareClick.editor.getString(R.string.twitter_not_installed)).setCancelable(false).setPositiveButton(R.string.ok, new TwitterDismissListener(this));
                    sharedNothing = true;
                    final AlertDialog theAlertDialog = builder.create();
                    theAlertDialog.show();
                }
                break;
            case 2:
                if (shareClick.editor.isInstagramInstalled(shareClick.editor)) {
                    shareClick.editor.progressBar.setVisibility(View.VISIBLE);
                    shareClick.editor.shareFile = shareClick.editor.saveImage(true);
                    shareClick.editor.shareToApps("insta", shareClick.editor.shareFile, " ");

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(shareClick.editor);
                    builder.setMessage(shareClick.editor.getString(R.string.instagram_not_installed)).setCancelable(false).setPositiveButton(R.string.ok, new InstagramDismissListener(this));
                    sharedNothing = true;
                    final AlertDialog theAlertDialog = builder.create();
                    theAlertDialog.show();
                }
                break;
            default:
                sharedNothing = true;
                break;

        }

        // The list is dismissed on every path. dismiss does not fire ShareCancelListener, so no
        // pick is counted twice.
        dialog.dismiss();
        // Example: with the counter at 0, two picks in a row that name missing apps report 1 and
        // then 2. Successful shares leave the counter unchanged.
        if (sharedNothing) {
            shareClick.editor.analytics.report(MainActivity.incrementCounter());
        }
    }
}
