/*
 * Stickers are drawn in list order at their centres, so later ones cover earlier ones, and hit
 * tests walk the list backwards to find the topmost. Every selection change goes through select,
 * which tells the SelectionListener and redraws. A down on a sticker keeps the gesture, and later
 * moves shift the selected sticker by the finger's travel; a down on empty space returns false so
 * the gesture reaches the views below. The item list is raw, and setItems swaps in a list that
 * must hold only Sticker objects.
 */
package com.Solrodor.Camera.Pics.Editor.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The stickers over the picture. A tap on a sticker selects the topmost one there and a drag moves
 * it; a touch elsewhere clears the selection and passes on to the views below. The selected
 * sticker has a plain frame.
 */
public class PhotoSortrView extends View {

    static class Sticker {
        int id;
        Bitmap bitmap;
        float centerX;
        float centerY;

        /**
         * Hit test against the unscaled bitmap box around the centre; the edges count as inside.
         */
        boolean contains(float x, float y) {
            return Math.abs(x - centerX) <= bitmap.getWidth() / 2f
                    && Math.abs(y - centerY) <= bitmap.getHeight() / 2f;
        }
    }

    SelectionListener listener;
    /**
     * Drawing order is list order, so the sticker added last is on top.
     */
    ArrayList items = new ArrayList();
    Sticker selected;
    /**
     * Increases with each added sticker and is never reset, so ids stay distinct within this view.
     */
    int nextId = 0;
    float lastX;
    float lastY;
    final Paint framePaint = new Paint();

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Adds the drawable's image at the centre, on top of the others.
     */
    public void addSticker(int drawableId, boolean select) {
        Sticker sticker = new Sticker();
        sticker.id = nextId++;
        sticker.bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        // Uses the view's current size, so a sticker added before layout sits at 0, 0.
        sticker.centerX = getWidth() / 2f;
        sticker.centerY = getHeight() / 2f;
        items.add(sticker);
        if (select) {
            select(sticker);
        }
        invalidate();
    }

    /**
     * Removes the selected sticker.
     */
    public void apply() {
        if (selected != null) {
            items.remove(selected);
            // The bitmap is recycled only after the sticker leaves the list, so it is no longer
            // drawn.
            selected.bitmap.recycle();
            select(null);
        }
    }

    public void finishEditing() {
        select(null);
    }

    public void prepareForSave() {
        select(null);
    }

    /**
     * Recycles every bitmap and empties the list without telling the listener.
     */
    public void release() {
        for (Object item : items) {
            ((Sticker) item).bitmap.recycle();
        }
        items.clear();
        selected = null;
    }

    private void select(Sticker sticker) {
        selected = sticker;
        if (listener != null) {
            if (sticker != null) {
                // onItemClicked fires only for a real sticker. updateRemoveIcon fires on every
                // change, with -1 for none.
                listener.onItemClicked(sticker.id);
            }
            listener.updateRemoveIcon(sticker == null ? -1 : sticker.id);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Object item : items) {
            Sticker sticker = (Sticker) item;
            float left = sticker.centerX - sticker.bitmap.getWidth() / 2f;
            float top = sticker.centerY - sticker.bitmap.getHeight() / 2f;
            canvas.drawBitmap(sticker.bitmap, left, top, null);
            if (sticker == selected) {
                canvas.drawRect(left, top, left + sticker.bitmap.getWidth(),
                        top + sticker.bitmap.getHeight(), framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Sticker hit = null;
                for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
                    if (((Sticker) items.get(i)).contains(event.getX(), event.getY())) {
                        hit = (Sticker) items.get(i);
                    }
                }
                // A miss with nothing selected skips select, so there is no listener call or
                // redraw.
                if (hit != null || selected != null) {
                    select(hit);
                }
                if (hit == null) {
                    // Returning false skips the lastX update, which is harmless because moves only
                    // follow a consumed down.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    // Moves by the change since the last event; lastX and lastY are updated below
                    // for every consumed event.
                    selected.centerX += event.getX() - lastX;
                    selected.centerY += event.getY() - lastY;
                    invalidate();
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
