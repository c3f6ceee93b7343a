package com.Solrodor.Camera.Pics.Editor.model;

import java.util.ArrayList;

/**
 * One layout of the editor: the cells (ImageItem) shown together.
 */
public class ImageGroup {
    private int id;
    private ArrayList items = new ArrayList();

    public void setId(int id) {
        this.id = id;
    }

    public void addItem(ImageItem item) {
        items.add(item);
    }

    public ArrayList getItems() {
        return items;
    }
}
