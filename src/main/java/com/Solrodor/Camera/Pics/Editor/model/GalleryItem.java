/*
 * A plain mutable record; selected marks the entry as chosen in multi-pick.
 */
package com.Solrodor.Camera.Pics.Editor.model;

/**
 * One picker entry: a device image path, or an asset name when isOnSdCard is false.
 */
public class GalleryItem {
    public String path;
    public boolean isOnSdCard = true;
    public boolean selected = false;
}
