/*
 * Each draw scales the photo uniformly by scale, translates it by the chosen fraction of each
 * axis's overflow, and mirrors the canvas about the cell centre for its type. Touch moves turn
 * finger travel into fraction changes, reversing the travel on mirrored axes, and report the new
 * fractions to the DragListener. applyMove and applyDrag set the fractions from outside without
 * reporting. setImage must come before touches or drawing do anything.
 */
package com.Solrodor.Camera.Pics.Editor.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One cell of a layout: the photo scaled to cover the cell and mirrored by the cell's type (0 as it
 * is, 1 left-right, 2 top-bottom, 3 both, 4 turned half a turn). A drag pans the photo within its
 * overflow; the place is kept as fractions of the overflow along the unmirrored photo's axes, so
 * other cells given the same fractions show the same part of the photo, each mirrored its way.
 */
public class LayerView extends View {
    final DragListener listener;
    final int type;
    Bitmap bitmap;
    /**
     * Cover scale: the larger of the two axis ratios, so the scaled photo is at least width by
     * height.
     */
    float scale;
    /**
     * Fractions 0..1 of the overflow; 0.5 centres the photo.
     */
    float relativeX = 0.5f;
    float relativeY = 0.5f;
    float lastX;
    float lastY;
    final Matrix matrix = new Matrix();
    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public LayerView(Context context, DragListener listener, int type) {
        super(context);
        this.listener = listener;
        this.type = type;
    }

    /**
     * first puts the photo back in the centre; false keeps where it was panned.
     */
    public void setImage(Bitmap bitmap, int width, int height, boolean first) {
        this.bitmap = bitmap;
        // A 400 x 300 photo in a 200 x 200 cell gives max(0.5, 0.667) = 0.667, which scales it to
        // about 267 x 200.
        scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (first) {
            relativeX = 0.5f;
            relativeY = 0.5f;
        }
        invalidate();
    }

    public void applyDrag(float relativeX, float relativeY) {
        applyMove(relativeX, relativeY);
    }

    public void applyMove(float relativeX, float relativeY) {
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        invalidate();
    }

    private boolean flipsX() {
        return type == 1 || type == 3 || type == 4;
    }

    private boolean flipsY() {
        return type == 2 || type == 3 || type == 4;
    }

    private float overflowX() {
        return bitmap.getWidth() * scale - getWidth();
    }

    private float overflowY() {
        return bitmap.getHeight() * scale - getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        // A half turn about the centre equals mirroring both axes, which matches flipsX and flipsY
        // both being true for type 4.
        if (type == 4) {
            canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
        } else {
            canvas.scale(flipsX() ? -1 : 1, flipsY() ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        }
        matrix.setScale(scale, scale);
        // In the example, overflowX is about 67, so relativeX 0.5 shifts the photo 33 px left;
        // overflowY is 0, so there is no vertical shift.
        matrix.postTranslate(-relativeX * overflowX(), -relativeY * overflowY());
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The canvas is mirrored on flipped axes, so finger travel is reversed there to
                // make the photo follow the finger.
                float dx = (event.getX() - lastX) * (flipsX() ? -1 : 1);
                float dy = (event.getY() - lastY) * (flipsY() ? -1 : 1);
                // Skipped when there is no overflow, which avoids a division by zero. A 10 px drag
                // right with overflowX 67 lowers relativeX by about 0.15.
                if (overflowX() > 0) {
                    relativeX = Math.max(0, Math.min(1, relativeX - dx / overflowX()));
                }
                if (overflowY() > 0) {
                    relativeY = Math.max(0, Math.min(1, relativeY - dy / overflowY()));
                }
                invalidate();
                // Moves are reported as drags and the final lift as a move, so listeners can
                // update other cells live and settle on release.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    listener.onItemDragged(getId(), relativeX, relativeY);
                } else {
                    listener.onItemMoved(getId(), relativeX, relativeY);
                }
                break;
            // Other actions return before lastX and lastY are updated.
            default:
                return true;
        }
        // An ACTION_DOWN also lands here, which seeds the start point of the next move.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
