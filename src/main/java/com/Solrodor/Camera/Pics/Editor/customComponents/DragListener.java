/*
 * LayerView calls onItemDragged on each finger move and onItemMoved when the finger lifts, passing
 * its own view id.
 */
package com.Solrodor.Camera.Pics.Editor.customComponents;

/**
 * Told by a LayerView where its photo is panned, as fractions of the photo's overflow.
 */
public interface DragListener {
    void onItemMoved(int id, float relativeX, float relativeY);

    void onItemDragged(int id, float relativeX, float relativeY);
}
