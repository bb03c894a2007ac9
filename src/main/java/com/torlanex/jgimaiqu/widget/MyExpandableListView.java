/*
 * Lets a SlideView row be dragged sideways to show its buttons. On press the list finds the row
 * under the finger, closes any other open row and remembers the start x. Each event is then
 * forwarded to that row, and on release the row is told the swipe direction so it can open or
 * close. Sideways movement beyond the touch slop marks the gesture as a slide.
 */
package com.torlanex.jgimaiqu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * The course ware list: an ExpandableListView whose SlideView rows are dragged sideways by the
 * list's touches to show their update and delete buttons, snapping open or shut on release.
 */
public class MyExpandableListView extends ExpandableListView {
	private SlideView mFocusedItemView;
	private float mDownX;
	private boolean mSliding;

	public MyExpandableListView(Context context) {
		super(context);
	}

	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int position = pointToPosition((int) event.getX(), (int) event.getY());
				View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				SlideView item = child instanceof SlideView ? (SlideView) child : null;
				// Only one row stays open: pressing another row resets the previous one.
				if (mFocusedItemView != null && mFocusedItemView != item) {
					mFocusedItemView.reset();
				}
				mFocusedItemView = item;
				mDownX = event.getX();
				mSliding = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					mSliding = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mFocusedItemView != null) {
					// true when the finger ended left of where it went down.
					mFocusedItemView.adjust(event.getX() < mDownX);
				}
				break;
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onTouchEvent(event);
		}
		// A release after a slide becomes a cancel, so the list does not treat the swipe as a
		// click on the row.
		if (mSliding && event.getAction() == MotionEvent.ACTION_UP) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(event);
	}
}
