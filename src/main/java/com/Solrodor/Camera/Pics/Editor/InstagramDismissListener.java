/*
 * Handles OK on the notice shown when the third share choice's app is missing, by dismissing that
 * dialog.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.content.DialogInterface;

class InstagramDismissListener implements DialogInterface.OnClickListener {
    final ShareChoiceListener shareChoice;

    InstagramDismissListener(ShareChoiceListener shareChoiceListener) {
        shareChoice = shareChoiceListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
