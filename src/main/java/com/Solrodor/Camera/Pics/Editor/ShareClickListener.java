/*
 * Share button handler: it finishes photo editing, then offers three share targets in a
 * single-choice dialog. The pick goes to ShareChoiceListener and a cancel goes to
 * ShareCancelListener.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.app.AlertDialog;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final EditorActivity editor;

    ShareClickListener(EditorActivity editorActivity) {
        editor = editorActivity;
    }

    @Override
    public void onClick(View v) {
        editor.photoView.finishEditing();
        AlertDialog.Builder builder = new AlertDialog.Builder(editor);
        final CharSequence[] items = {"Facebook", "Twitter", "Instagram"};
        // -1 preselects nothing, so the first tap is the choice; the items' order fixes the
        // indexes ShareChoiceListener switches on.
        builder.setSingleChoiceItems(items, -1, new ShareChoiceListener(this));
        AlertDialog alert = builder.create();
        alert.setOnCancelListener(new ShareCancelListener(this));
        alert.show();
    }
}
