/*
 * A plain holder: the layout params place the cell within a RelativeLayout, and the type picks how
 * LayerView mirrors it.
 */
package com.Solrodor.Camera.Pics.Editor.model;

import android.widget.RelativeLayout;

/**
 * One cell of a layout group: its view id, its mirror type (see LayerView) and its place.
 */
public class ImageItem {
    private int id;
    private int type;
    /**
     * Stored as given, so callers that share one params object share its changes.
     */
    private RelativeLayout.LayoutParams layoutParams;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
