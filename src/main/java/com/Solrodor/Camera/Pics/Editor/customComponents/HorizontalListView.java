/*
 * Lays out every adapter view side by side from x = 0, each measured at its natural width and at
 * most the row's height, then shifts them all left by scrollOffset. setAdapter and setSelection
 * only record state and request a layout. onLayout builds the children when the adapter changed,
 * applies any pending selection and clamps the offset. Touches change scrollOffset directly and
 * ask for a new layout, so layout is the only place where children move. Child index equals
 * adapter position because every item gets a child.
 */
package com.Solrodor.Camera.Pics.Editor.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows its adapter's views in one row. A drag scrolls the row; a tap performs the item click of
 * the view under it.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    /**
     * Set by setAdapter so the next layout recreates all children; cleared once they are built.
     */
    boolean dataChanged;
    /**
     * Pixels the row is shifted left. onLayout keeps it in 0..maxOffset, though touch moves may
     * push it outside until the next layout.
     */
    int scrollOffset;
    /**
     * Adapter position to bring to the start at the next layout; INVALID_POSITION when there is
     * none.
     */
    int pendingSelection = INVALID_POSITION;
    float downX;
    float lastX;
    boolean dragging;
    final int touchSlop;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No view is kept selected; setSelection only scrolls.
        return null;
    }

    /**
     * Scrolls that item to the start of the row.
     */
    @Override
    public void setSelection(int position) {
        pendingSelection = position;
        requestLayout();
    }

    /**
     * Performs the click of the item at position.
     */
    public void selectItem(int position) {
        // Passes null as the view when position has no child. It needs an adapter, since the item
        // id comes from it.
        performItemClick(position < getChildCount() ? getChildAt(position) : null, position,
                adapter.getItemId(position));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        if (dataChanged) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout adds the child without requesting another layout while inside
                // onLayout.
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }
        int x = 0;
        int[] starts = new int[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            starts[i] = x;
            x += child.getMeasuredWidth();
        }
        // Widths 100, 150 and 120 in a 200-wide row give starts 0, 100 and 250 and a maxOffset of
        // 170, so setSelection(2) ends clamped at 170.
        int maxOffset = Math.max(0, x - (right - left));
        if (pendingSelection >= 0 && pendingSelection < starts.length) {
            scrollOffset = starts[pendingSelection];
        }
        // Cleared even when out of range, so a bad position is dropped, not retried.
        pendingSelection = INVALID_POSITION;
        scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(starts[i] - scrollOffset, 0,
                    starts[i] - scrollOffset + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only once the finger strays past the touch slop from where it
                // went down. The first scroll step then includes the slop distance, since lastX is
                // still downX.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving right lowers the offset, bringing earlier items into view.
                    scrollOffset -= (int) (event.getX() - lastX);
                    lastX = event.getX();
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // Child bounds already include the scroll shift, so the hit test works in
                        // view coordinates.
                        if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        // Always consumes the event, so this view keeps receiving the gesture's later events.
        return true;
    }
}
