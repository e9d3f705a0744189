// Stand-in for the SwipeToLoadLayout library (not served): the members this app uses.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh and pull-to-load-more around one scrolling child. The header is the child that
 * is a SwipeRefreshTrigger, the footer the one that is a SwipeLoadMoreTrigger, the target the
 * other one. Pulling the target down from its top past the header's height refreshes; pulling it
 * up from its bottom past the footer's height loads more.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private View header;
    private View footer;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int offset;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing || header == null && refreshing) {
            return;
        }
        this.refreshing = refreshing;
        SwipeTrigger trigger = (SwipeTrigger) header;
        if (refreshing) {
            // Jumps straight to the header's height, where the library scrolls there with an
            // animation.
            offset = header.getMeasuredHeight();
            trigger.onRelease();
            ((SwipeRefreshTrigger) header).onRefresh();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            finish(trigger);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore == loadingMore || footer == null && loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        SwipeTrigger trigger = (SwipeTrigger) footer;
        if (loadingMore) {
            offset = -footer.getMeasuredHeight();
            trigger.onRelease();
            ((SwipeLoadMoreTrigger) footer).onLoadMore();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            finish(trigger);
        }
    }

    private void finish(SwipeTrigger trigger) {
        if (trigger != null) {
            trigger.onComplete();
            trigger.onReset();
        }
        // Snaps back at once after calling onComplete and onReset together, whereas the library
        // scrolls back with an animation and calls onReset only once that scroll ends.
        offset = 0;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are told apart by the trigger interfaces they implement, unlike the library,
        // which finds them by the ids swipe_refresh_header, swipe_target and
        // swipe_load_more_footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger) {
                header = child;
            } else if (child instanceof SwipeLoadMoreTrigger) {
                footer = child;
            } else {
                target = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child == target
                    ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (header != null) {
            header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        }
        if (target != null) {
            target.layout(0, offset, width, height + offset);
        }
        if (footer != null) {
            footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(event.getY() - downY);
    }

    private boolean canPull(float dy) {
        if (refreshing || loadingMore || target == null) {
            return false;
        }
        if (dy > touchSlop) {
            return refreshEnabled && header != null && !target.canScrollVertically(-1);
        }
        return dy < -touchSlop && loadMoreEnabled && footer != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canPull(dy)) {
                    SwipeTrigger trigger = (SwipeTrigger) (dy > 0 ? header : footer);
                    if (offset == 0) {
                        trigger.onPrepare();
                    }
                    // The offset follows the finger one to one, unlike the library, which scales
                    // the drag by a ratio of one half by default.
                    offset = (int) dy;
                    trigger.onMove(offset, false, false);
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset > 0 && offset >= header.getMeasuredHeight()) {
                    setRefreshing(true);
                } else if (offset < 0 && -offset >= footer.getMeasuredHeight()) {
                    setLoadingMore(true);
                } else if (offset != 0) {
                    finish((SwipeTrigger) (offset > 0 ? header : footer));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
