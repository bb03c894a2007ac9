/*
 * Adds paging to SwipeRefreshLayout. A pull-down refresh is passed to the listener's onRefresh
 * with the first page index. A release after an upward drag of more than four touch slops, while
 * the last child cannot scroll further down, calls onLoad instead. setFirstIndex stores the index
 * and starts the first refresh once the posted runnable runs.
 */
package com.torlanex.jgimaiqu.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 上拉加载, 下拉刷新. 下拉由 SwipeRefreshLayout 处理; 列表(最后一个子 View)到底后继续上拉则加载下一页.
 */
public class MSwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(int index);

        void onLoad(int index);
    }

    private OnRefreshListener mListener;
    private int mFirstIndex;
    private float mDownY;
    private final int mTouchSlop;

    public MSwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(mFirstIndex);
                }
            }
        });
    }

    /**
     * 设置首页页码, 并在界面显示后加载首页
     */
    public void setFirstIndex(final int index) {
        mFirstIndex = index;
        // Posted so that the spinner and the first load start from the message queue, after the
        // current call returns; the listener is checked only at run time, so it may be set after
        // this call.
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    setRefreshing(true);
                    mListener.onRefresh(index);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                View child = getChildAt(getChildCount() - 1);
                // Needs an upward drag longer than four slops: with a slop of 8 px the finger must
                // rise more than 32 px. No load starts while a refresh or load is already showing.
                if (mDownY - ev.getY() > mTouchSlop * 4 && child != null && !child.canScrollVertically(1)
                        && !isRefreshing() && mListener != null) {
                    setRefreshing(true);
                    mListener.onLoad(mFirstIndex);
                }
                break;
        }
        // Always passed on, so the pull-down refresh keeps working.
        return super.dispatchTouchEvent(ev);
    }
}
