/*
 * Draws the current item and up to three neighbours each side onto the canvas, shifted by
 * scrollingOffset, and frames the middle row with two lines. Drags move the offset through
 * doScroll, and flings run a Scroller whose steps go through doScroll too. Whenever the offset
 * passes a whole item height, currentItem changes and the offset shrinks back. After a drag or
 * fling, justify animates an item to rest in the middle, and only when that snap ends are
 * listeners told scrolling finished.
 */
package com.torlanex.jgimaiqu.whell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.torlanex.jgimaiqu.whell.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's item views; the item in the middle row is the current one.
 * Dragging or flinging turns it, and it comes to rest on a whole item.
 */
public class WheelView extends View {
	/**
	 * Rows the measured height asks for; itemViews holds two more so items half scrolled in at top
	 * and bottom are drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	/**
	 * Pixel shift of all items from rest; positive moves them down toward earlier items, and
	 * doScroll keeps it under one item height.
	 */
	private int scrollingOffset;
	private int itemHeight;
	private boolean isScrolling;
	/**
	 * True while the snap runs, so its end finishes the scroll instead of starting another snap.
	 */
	private boolean justifying;
	/**
	 * Scroller positions start from 0 each run; the last one is kept so only the change is
	 * applied.
	 */
	private int lastScrollY;
	private final View[] itemViews = new View[VISIBLE_ITEMS + 2];
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each row is 40 dp, e.g. 80 px at density 2.
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		linePaint.setColor(Color.parseColor("#f79646"));
		linePaint.setStrokeWidth(2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling or snap where it is.
				scroller.forceFinished(true);
				removeCallbacks(animation);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is old minus new position, so its negation is the finger's downward
				// travel.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				justifying = false;
				lastScrollY = 0;
				// The fling may travel up to 100 items each way; doScroll still stops it at the
				// first and last item.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -itemHeight * 100, itemHeight * 100);
				post(animation);
				return true;
			}
		});
	}

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// Applies only the distance since the last frame, every 16 ms until done; a finished
			// fling is followed by a snap, a finished snap ends the scroll.
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (!scroller.isFinished()) {
				postDelayed(this, 16);
			} else if (justifying) {
				isScrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(WheelView.this);
				}
			} else {
				justify();
			}
		}
	};

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Views cached for the old adapter are dropped so they are not handed to the new one;
		// currentItem is kept.
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = null;
		}
		scrollingOffset = 0;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// With 10 items, 12 gives 9 and -3 gives 0; with no items any index of 0 or more is kept.
		// Listeners are not told.
		currentItem = Math.max(0, count == 0 ? index : Math.min(index, count - 1));
		scrollingOffset = 0;
		invalidate();
	}

	private void startScrolling() {
		// Listeners hear of a start once per scroll; isScrolling is cleared only when the snap
		// ends.
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void doScroll(int delta) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Example, height 80, currentItem 5, delta 170 from offset 0: two whole items pass, so pos
		// is 3 and offset 10; at either end an offset pulling past the first or last item is
		// dropped.
		int pos = currentItem - scrollingOffset / itemHeight;
		pos = Math.max(0, Math.min(pos, count - 1));
		scrollingOffset -= (currentItem - pos) * itemHeight;
		currentItem = pos;
		if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	private void justify() {
		justifying = true;
		int offset = scrollingOffset;
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		int distance = -offset;
		// Height 80: offset 50 moves 30 further and crosses to the previous item, offset 30 moves
		// back 30; at the first or last item it returns to 0.
		if (offset > itemHeight / 2 && currentItem > 0) {
			distance = itemHeight - offset;
		} else if (offset < -itemHeight / 2 && currentItem < count - 1) {
			distance = -itemHeight - offset;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, 300);
		post(animation);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled wheel or one without an adapter takes the touch but does not move.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		// Keeps a scrolling parent from taking the vertical drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		gestureDetector.onTouchEvent(event);
		// A drag released without a fling snaps here; after a fling the Scroller is still running
		// and the snap follows its end.
		if (event.getAction() == MotionEvent.ACTION_UP && isScrolling && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wants five rows, e.g. 400 px for 80 px rows, less if the parent allows less.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int center = getHeight() / 2;
		if (viewAdapter != null) {
			int half = itemViews.length / 2;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (index < 0 || index >= viewAdapter.getItemsCount()) {
					continue;
				}
				// Each slot's view goes back to the adapter for reuse, and gets layout params here
				// if it has none.
				View view = viewAdapter.getItem(index, itemViews[i + half], null);
				itemViews[i + half] = view;
				if (view.getLayoutParams() == null) {
					view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
				}
				view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, getWidth(), itemHeight);
				canvas.save();
				// Height 400 and rows of 80 put center at 200 and the current item's top at 160
				// plus the offset.
				canvas.translate(0, center - itemHeight / 2 + i * itemHeight + scrollingOffset);
				view.draw(canvas);
				canvas.restore();
			}
		}
		// The lines mark the middle row's top and bottom, 160 and 240 in that example.
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
	}
}
