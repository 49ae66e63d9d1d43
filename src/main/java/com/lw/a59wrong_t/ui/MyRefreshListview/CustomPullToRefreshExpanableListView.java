/*
 * Adds paged loading to the library's pull-to-refresh ExpandableListView by handing mode and
 * footer handling to a RefreshFooter. The footer is built from this view's own layout attributes,
 * and every footer-related call is forwarded to it.
 */
package com.lw.a59wrong_t.ui.MyRefreshListview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * 下拉刷新、上拉加载更多的ExpandableListView
 * <p>
 * The "load more" footer follows the rules of RefreshFooter.
 */
public class CustomPullToRefreshExpanableListView extends PullToRefreshExpandableListView {
    private final RefreshFooter footer;

    public CustomPullToRefreshExpanableListView(Context context) {
        // With null attributes no ptrMode is found, so the list starts with only pull-down
        // enabled.
        this(context, null);
    }

    public CustomPullToRefreshExpanableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built after super, because RefreshFooter reads, and may set, the mode of this
        // already-created view.
        footer = new RefreshFooter(this, context, attrs);
    }

    public void setOnRefreshListener(CustomRefreshListener<ExpandableListView> listener) {
        // A null listener is wrapped too; both pulls are then ignored.
        setOnRefreshListener(RefreshFooter.listener(listener));
    }

    public void setAutoHideFooterLoadingWhenNoMoreData(boolean autoHideFooterLoadingWhenNoMoreData) {
        // Read only by later onRefreshComplete calls, so changing it does not change the current
        // mode.
        footer.autoHideFooterLoadingWhenNoMoreData = autoHideFooterLoadingWhenNoMoreData;
    }

    /**
     * @param hasMoreData false hides the "load more" footer when auto-hide is on
     */
    public void onRefreshComplete(boolean hasMoreData) {
        footer.onRefreshComplete(hasMoreData);
    }
}
