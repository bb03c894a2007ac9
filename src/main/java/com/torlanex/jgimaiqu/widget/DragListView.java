/*
 * Lets the user reorder rows by dragging a row's drag_item_image handle. A press on the handle is
 * intercepted: the row is drawn into a bitmap, its slot is hidden through the adapter, and the
 * list takes over the gesture. While the finger moves, each row it crosses is swapped with the
 * dragged one through moveItem and hideItem, and dispatchDraw paints the bitmap under the finger.
 * Release or cancel drops the bitmap and shows every row again. A non-null mDragBitmap is the only
 * sign that a drag is running, and onTouchEvent depends on it.
 */
package com.torlanex.jgimaiqu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.DragListAdapter;

/**
 * ListView whose rows are reordered by dragging their drag_item_image handle; the adapter moves
 * the row as the finger passes other rows and hides the row's own place while it is dragged.
 */
public class DragListView extends ListView {

    /**
     * Adapter position the dragged item holds now; it follows the item through every swap and is
     * INVALID_POSITION outside a drag.
     */
    private int mDragPosition = INVALID_POSITION;
    private Bitmap mDragBitmap;
    private int mDragY;
    /**
     * Distance from the row's top to the touch point, which keeps the finger on the same spot of
     * the bitmap: row top 100 and touch 130 give 30, so a finger at 300 draws the bitmap at 270.
     */
    private int mDragOffset;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void moveItem(int from, int to) {
        ((DragListAdapter) getAdapter()).exchange(from, to);
    }

    /**
     * Subclasses may override this; the drop item is shown only when the position is
     * INVALID_POSITION, which is the case at the end of a drag.
     */
    protected void hideItem(int position) {
        DragListAdapter adapter = (DragListAdapter) getAdapter();
        adapter.setInvisiblePosition(position);
        adapter.showDropItem(position == INVALID_POSITION);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getAdapter() != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION) {
                // pointToPosition gives an adapter position, but child views are indexed from the
                // first visible row.
                View item = getChildAt(position - getFirstVisiblePosition());
                View handle = item.findViewById(R.id.drag_item_image);
                if (handle != null) {
                    Rect rect = new Rect();
                    handle.getDrawingRect(rect);
                    // getDrawingRect is in the handle's own coordinates, so it is shifted into
                    // list coordinates before it is compared with the touch point.
                    offsetDescendantRectToMyCoords(handle, rect);
                    if (rect.contains(x, y)) {
                        mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
                        item.draw(new Canvas(mDragBitmap));
                        mDragOffset = y - item.getTop();
                        mDragY = y;
                        mDragPosition = position;
                        hideItem(position);
                        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                        // Returning true takes over the gesture, so the rest of its events go to
                        // onTouchEvent.
                        return true;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mDragY = (int) ev.getY();
                // The horizontal centre is sampled, so only the finger's height picks the row
                // under it.
                int position = pointToPosition(getWidth() / 2, mDragY);
                if (position != INVALID_POSITION && position != mDragPosition) {
                    moveItem(mDragPosition, position);
                    mDragPosition = position;
                    hideItem(position);
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                }
                // Auto-scroll near the edges: with a height of 600, a finger above 100 scrolls up
                // 20 px and a finger below 500 scrolls down 20 px.
                if (mDragY < getHeight() / 6) {
                    smoothScrollBy(-20, 0);
                } else if (mDragY > getHeight() * 5 / 6) {
                    smoothScrollBy(20, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragBitmap = null;
                mDragPosition = INVALID_POSITION;
                hideItem(INVALID_POSITION);
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                invalidate();
                break;
        }
        // All events are consumed during a drag, so the ListView does not also scroll or click.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) {
            // Drawn after the children, so the snapshot sits above the rows.
            canvas.drawBitmap(mDragBitmap, 0, mDragY - mDragOffset, null);
        }
    }
}
