/*
 * Holds a layout's id and its cells in insertion order. getItems returns the live list, so
 * changing it changes the group.
 */
package com.Solrodor.Camera.Pics.Editor.model;

import java.util.ArrayList;

/**
 * One layout of the editor: the cells (ImageItem) shown together.
 */
public class ImageGroup {
    private int id;
    private ArrayList<ImageItem> items = new ArrayList<ImageItem>();

    public void setId(int id) {
        this.id = id;
    }

    public void addItem(ImageItem item) {
        items.add(item);
    }

    public ArrayList<ImageItem> getItems() {
        return items;
    }
}
