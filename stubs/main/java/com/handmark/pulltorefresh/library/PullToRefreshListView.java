// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshListView: a pull-to-refresh ListView
// whose loading header is list row 0, as in the library, so item click positions count it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private View emptyView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // This frame stays empty: the library places its loading layout in this list header, while
        // here the pull text is the separate header row in PullToRefreshBase.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = mRefreshableView;
        return lv.getFirstVisiblePosition() == 0 && (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setEmptyView(View newEmptyView) {
        if (emptyView != null && emptyView != newEmptyView) {
            refreshableViewWrapper.removeView(emptyView);
        }
        if (newEmptyView != null && newEmptyView.getParent() != refreshableViewWrapper) {
            if (newEmptyView.getParent() != null) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            refreshableViewWrapper.addView(newEmptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        emptyView = newEmptyView;
        mRefreshableView.setEmptyView(newEmptyView);
    }
}
