package com.lw.a59wrong_t.ui.MyRefreshListview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新、上拉加载更多的ListView
 * <p>
 * The "load more" footer follows the rules of RefreshFooter.
 */
public class CustomPullToRefreshListView extends PullToRefreshListView {
    private final RefreshFooter footer;

    public CustomPullToRefreshListView(Context context) {
        this(context, null);
    }

    public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new RefreshFooter(this, context, attrs);
    }

    public void setOnRefreshListener(CustomRefreshListener<ListView> listener) {
        setOnRefreshListener(RefreshFooter.listener(listener));
    }

    public void setAutoHideFooterLoadingWhenNoMoreData(boolean autoHideFooterLoadingWhenNoMoreData) {
        footer.autoHideFooterLoadingWhenNoMoreData = autoHideFooterLoadingWhenNoMoreData;
    }

    /**
     * @param hasMoreData false hides the "load more" footer when auto-hide is on
     */
    public void onRefreshComplete(boolean hasMoreData) {
        footer.onRefreshComplete(hasMoreData);
    }
}
