/*
 * A horizontal LinearLayout that inflates a layout with a content area and update and delete text
 * buttons. Dragging sideways scrolls the whole view between 0 and the holder width to reveal the
 * buttons behind the content. reset and adjust animate through the Scroller, which computeScroll
 * drives frame by frame, while shrink snaps back at once. Callers reach the buttons through
 * getUpdate and getDelete.
 */
package com.torlanex.jgimaiqu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;

/**
 * 可侧拉的view，该类包含两部分
 * <ul>
 * <li>内容View</li>
 * <li>两个按钮View</li>
 * </ul>
 * 按钮View，被隐藏在内容View的后面，拉动内容view则可显示出来
 */
public class SlideView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "SlideView";

    /**
     * A move counts as horizontal only if its x change is at least twice its y change.
     */
    private static final int TAN = 2;

    private Context mContext;
    private Resources mResources;
    private Scroller mScroller;

    /**
     * Given in dp and converted to pixels in initView. For example, 160 dp at density 2 becomes
     * 320 px.
     */
    private int mHolderWidth = 160;
    private float mLastX = 0;
    private float mLastY = 0;
    private TextView txt_delete, txt_update;
    private LinearLayout mViewContent;

    private int gropposition;

    public SlideView(Context context) {
        super(context);
        initView(context, context.getResources(), null);
    }

    public SlideView(Context context, Resources resources, View content, int gropposition) {
        super(context);
        this.gropposition = gropposition;
        initView(context, resources, content);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, context.getResources(), null);
    }

    public TextView getUpdate() {
        return txt_update;
    }

    public TextView getDelete() {
        return txt_delete;
    }

    @SuppressLint("NewApi")
    private void initView(Context context, Resources resources,
                          View content) {
        this.setOrientation(LinearLayout.HORIZONTAL);

        mContext = context;
        mResources = resources;
        mScroller = new Scroller(context);


        // Inflating into this view makes the layout's children direct children of the SlideView.
        View view = LayoutInflater.from(context).inflate(
                resources.getLayout(R.layout.slide_view_merge), this);

        txt_update = (TextView) view.findViewById(R.id.txt_update);
        txt_delete = (TextView) this.findViewById(R.id.txt_delete);

        txt_delete.setOnClickListener(this);
        txt_update.setOnClickListener(this);
        mViewContent = (LinearLayout) view.findViewById(R.id.view_content);


        mHolderWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHolderWidth, getResources()
                        .getDisplayMetrics()));

        if (content != null) {
            mViewContent.addView(content);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                float deltaX = x - mLastX;
                float deltaY = y - mLastY;

                mLastX = x;
                mLastY = y;

                // Example: deltaX 5 and deltaY 3 gives 5 < 6, so the move is ignored and the view
                // does not scroll.
                if (Math.abs(deltaX) < Math.abs(deltaY) * TAN || deltaX == 0) {
                    break;
                }

                // Dragging left (negative delta) raises scrollX and reveals the buttons. The
                // result is clamped to the range 0 to mHolderWidth.
                float newScrollX = getScrollX() - deltaX;
                if (newScrollX < 0) {
                    newScrollX = 0;
                } else if (newScrollX > mHolderWidth) {
                    newScrollX = mHolderWidth;
                }
                this.scrollTo((int) (newScrollX), 0);
                break;
            }
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // Lasts 3 ms per pixel, so 320 px takes 960 ms. destY is ignored and the vertical offset
        // stays 0.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Moves to the Scroller's current position and asks for another frame until the animation
        // ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Closes immediately, unlike reset, which animates.
     */
    public void shrink() {
        int offset = getScrollX();
        if (offset != 0) {
            scrollTo(0, 0);
        }
    }


    public void setContentView(View view) {
        if (mViewContent != null) {
            mViewContent.addView(view);
        }
    }

    public void reset() {
        int offset = getScrollX();
        if (offset != 0) {
            smoothScrollTo(0, 0);
        }
    }

    /**
     * Snaps to closed or open after a drag, using 20 px margins. With a 320 px holder: offset 10
     * closes, offset 300 or more opens, and in between the view opens only when left is true.
     */
    public void adjust(boolean left) {


        int offset = getScrollX();//0左，
        if (offset != 0) {
            if (offset < 20) {
                smoothScrollTo(0, 0);
            } else if (offset < (mHolderWidth - 20)) {
                if (left) {
                    smoothScrollTo(mHolderWidth, 0);
                } else {
                    smoothScrollTo(0, 0);
                }

            } else {
                smoothScrollTo(mHolderWidth, 0);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == txt_update) {

        } else if (v == txt_delete) {

        }
    }
}
