/*
 * Wraps the given adapter so every row is a SwipeRow holding the adapter's view plus a strip of
 * buttons, built from the menu creator and laid out past the row's right edge. Touch handling
 * records where each gesture starts and which row it hit, then decides from the finger's travel
 * whether it is a horizontal swipe. A swipe scrolls that row left by up to the strip's width
 * instead of letting the list scroll or click. On release the row snaps fully open or shut, and a
 * new touch elsewhere or a button tap closes the open row.
 */
package com.torlanex.jgimaiqu.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows, once a menu creator is set, open to the left on a horizontal swipe and
 * show the buttons the creator adds; a tap on a button reports row position and button index.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Called after a tap has shut the button's row; position is the adapter position the row was
     * bound to, and index counts buttons from 0 in the order they were added.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Sideways travel in pixels the finger must exceed before a gesture can count as a swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * touchedRow is the swipeable row under the current gesture or null; openRow is the row left
     * open by the last swipe or null.
     */
    private SwipeRow touchedRow, openRow;
    /**
     * touchedRow's scroll at touch-down, so dragging an open row starts from its open position
     * rather than from 0.
     */
    private int startScroll;
    /**
     * True from the move that makes a gesture horizontal until release or cancel; it decides
     * whether moves scroll the row.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        // invalidateViews makes the list rebind its rows, so the new creator's buttons show at
        // once.
        this.menuCreator = menuCreator;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The caller's adapter is wrapped so rows come back as SwipeRows; getWrappedAdapter on the
        // wrapper gives the original back.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch-down is read here because dispatchTouchEvent sees every event first, even when a
        // child such as a button will take the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // Only a row with some button width can be swiped; other rows and empty space leave
            // touchedRow null, so no swipe can start.
            touchedRow = child instanceof SwipeRow && ((SwipeRow) child).menuWidth > 0 ? (SwipeRow) child : null;
            // A new touch anywhere but on the open row shuts that row at once, without animation.
            if (openRow != null && openRow != touchedRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
            startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the gesture from the children once it turns horizontal cancels a pressed button
        // inside the row, so its click does not fire; later moves come to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Reached when the list itself was handling the gesture; the cancel, sent once,
                // makes ListView drop its own press, click and vertical scroll tracking for this
                // gesture.
                if (!swiping && isHorizontalSwipe(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Moving the finger left raises the scroll. Example: menuWidth 300, open row
                    // (startScroll 300), finger 100 px right of downX gives 200; the clamp keeps
                    // it between shut (0) and open (300).
                    int x = startScroll - (int) (ev.getX() - downX);
                    touchedRow.scrollTo(Math.max(0, Math.min(x, touchedRow.menuWidth)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // Snaps to the nearer end: with menuWidth 300, a scroll of 151 opens fully and
                    // 150 shuts.
                    boolean open = touchedRow.getScrollX() > touchedRow.menuWidth / 2;
                    touchedRow.scrollTo(open ? touchedRow.menuWidth : 0, 0);
                    openRow = open ? touchedRow : null;
                    swiping = false;
                    // Returning true keeps ListView from treating the lift as an item click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        // Once true the answer sticks for the gesture. Example with slop 16: dx 20 and dy 10
        // starts a swipe, while dy 25 does not yet and is checked again on later moves.
        if (!swiping && touchedRow != null) {
            float dx = Math.abs(ev.getX() - downX);
            swiping = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return swiping;
    }

    /** A row: the adapter's view at full width, the menu buttons laid out to its right. */
    private static class SwipeRow extends ViewGroup {
        View content;
        LinearLayout menuView;
        /**
         * Sum of the button widths in pixels, recomputed on every bind; 0 means the row has no
         * menu.
         */
        int menuWidth;

        SwipeRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // A fixed layout height on the content is honoured, otherwise the content picks its
            // own; the buttons are then made exactly that tall.
            int h = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row is only as wide as the list, so the strip beyond its right edge shows only
            // as scrollX grows.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuWidth, content.getMeasuredHeight());
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            // Passing row.content back as convertView lets the wrapped adapter recycle its own
            // view; only a different returned view replaces it, kept at child index 0.
            View content = adapter.getView(position, row.content, parent);
            if (content != row.content) {
                if (row.content != null) {
                    row.removeView(row.content);
                }
                row.content = content;
                row.addView(content, 0);
            }
            // Each bind shuts the row and rebuilds the buttons, so a recycled row never shows the
            // open state or menu of its previous position.
            row.scrollTo(0, 0);
            row.menuView.removeAllViews();
            row.menuWidth = 0;
            if (menuCreator != null) {
                final SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    SwipeMenuItem item = menu.getMenuItems().get(i);
                    TextView button = new TextView(getContext());
                    button.setText(item.getTitle());
                    button.setTextColor(item.getTitleColor());
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                    button.setGravity(Gravity.CENTER);
                    button.setBackground(item.getBackground());
                    final int index = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((View) v.getParent().getParent()).scrollTo(0, 0);
                            openRow = null;
                            if (menuItemClickListener != null) {
                                menuItemClickListener.onMenuItemClick(position, menu, index);
                            }
                        }
                    });
                    row.menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                    row.menuWidth += item.getWidth();
                }
            }
            // The rebound row is now shut and shows another position, so it must no longer count
            // as open.
            if (openRow == row) {
                openRow = null;
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            // These methods forward to the wrapped adapter, so counts, ids, view types and data
            // observers are the caller's own.
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(android.database.DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
