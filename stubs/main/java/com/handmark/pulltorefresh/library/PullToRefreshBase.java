// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase (only an apklib is published):
// wraps a refreshable view under a header row; pulling down from the top past the threshold and releasing calls onRefresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes exist here, while the library also offers pulling from the end, from both
     * ends and manual refresh only.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    protected final FrameLayout refreshableViewWrapper;
    protected final T mRefreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private final int touchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableViewWrapper = new FrameLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Children declared inside the layout go into the refreshable view, as the library does. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private int threshold() {
        // A fixed 60 dp pull distance decides release-to-refresh here, whereas the library
        // compares the pull against the height of its loading header.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode != Mode.PULL_FROM_START || refreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && isReadyForPullStart()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return ev.getAction() == MotionEvent.ACTION_DOWN && mode == Mode.PULL_FROM_START && !refreshing;
        }
        float pulled = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(pulled > 0 ? VISIBLE : GONE);
                header.setText(pulled > threshold() ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (pulled > threshold()) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    header.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
