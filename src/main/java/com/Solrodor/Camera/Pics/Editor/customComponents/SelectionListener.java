/*
 * onItemClicked receives only real sticker ids; updateRemoveIcon receives every change, including
 * -1.
 */
package com.Solrodor.Camera.Pics.Editor.customComponents;

/**
 * Told by PhotoSortrView when its sticker selection changes; id -1 means none is selected.
 */
public interface SelectionListener {
    void onItemClicked(int id);

    void updateRemoveIcon(int id);
}
