/*
 * Wraps one content view between a pull-down header and a load-more footer inside a vertical
 * layout. Dragging down at the top grows the header at half the finger's speed; if it reaches
 * REFRESH_HEIGHT dp on release, refreshing starts and the header stays at that height until
 * stopRefresh, otherwise it collapses. With load more enabled, the footer calls onLoadMore when
 * tapped, or when the bottom is scrolled into view if auto load is on; the loading flag blocks
 * repeat calls until stopLoadMore. setView must be called to supply the content.
 */
package com.torlanex.jgimaiqu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A ScrollView around one content view (setView) with pull-down refresh: pulled down at the top
 * far enough and let go, it shows "refreshing" and calls onRefresh until stopRefresh. With load
 * more enabled, reaching the bottom calls onLoadMore (at once when auto load is on, else on a tap
 * of the footer) until stopLoadMore.
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * In dp; multiplied by density it becomes pixels, so a density of 2 gives 120 px.
     */
    private static final int REFRESH_HEIGHT = 60;

    private final LinearLayout layout;
    private final LinearLayout content;
    private final TextView header;
    private final TextView footer;
    private final float density;
    private IXScrollViewListener listener;
    private boolean pullRefreshEnable = true, pullLoadEnable, autoLoadEnable;
    private boolean refreshing, loading;
    private String refreshTime = "";
    /**
     * -1 means no down event has been seen, so the first move starts from its own position.
     */
    private float lastY = -1;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xff666666);
        // The header starts at height 0; only setHeaderHeight changes it.
        layout.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        content = new LinearLayout(context);
        layout.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xff666666);
        footer.setText("加载更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer is 48 dp tall and hidden until load more is enabled.
        layout.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        addView(layout);
    }

    public void setView(View view) {
        content.removeAllViews();
        content.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    /**
     * Collapses the header and ends the refresh, so a new pull can start.
     */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = header.getLayoutParams().height;
                // A pull counts only at the top, with no refresh running. The height > 0 case lets
                // an upward move shrink an open header. Half of dy is applied, so a 40 px move
                // changes the header by 20 px, and the height never drops below 0.
                if (pullRefreshEnable && !refreshing && getScrollY() == 0 && (dy > 0 || height > 0)) {
                    setHeaderHeight(Math.max(0, height + (int) (dy / 2)));
                    // Consumed, so the ScrollView does not scroll while the header changes.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && header.getLayoutParams().height > 0) {
                    // Released past the threshold: the header snaps to REFRESH_HEIGHT and the
                    // listener is called once; refreshing then blocks more pulls.
                    if (header.getLayoutParams().height >= REFRESH_HEIGHT * density) {
                        refreshing = true;
                        setHeaderHeight((int) (REFRESH_HEIGHT * density));
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // The release is consumed so it does not reach the ScrollView.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t + height reaching the layout height means the bottom edge is in view; scroll events
        // keep firing there, and startLoadMore ignores them while loading is set.
        if (pullLoadEnable && autoLoadEnable && t + getHeight() >= layout.getHeight()) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // Loading stays set until stopLoadMore, so taps or scrolls do not start a second load.
        if (!loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        // Text depends on state: refreshing, then past the threshold (release to refresh), then
        // below it (pull to refresh), followed by the stored refresh time.
        header.setText((refreshing ? "正在刷新..." : height >= REFRESH_HEIGHT * density ? "松开刷新" : "下拉刷新")
                + "\n最近更新：" + refreshTime);
        header.requestLayout();
    }
}
