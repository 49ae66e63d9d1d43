package com.lw.a59wrong_t.ui.MyRefreshListview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;

/**
 * 下拉刷新、上拉加载更多、item可左滑出菜单的ListView
 * <p>
 * The "load more" footer follows the rules of RefreshFooter.
 */
public class CustomPullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {
    private final RefreshFooter footer;

    public CustomPullToRefreshSwipeListView(Context context) {
        this(context, null);
    }

    public CustomPullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new RefreshFooter(this, context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        // Same id as the library's own lists, so it does not share the outer view's id.
        listView.setId(android.R.id.list);
        // Like the library's PullToRefreshListView, position 0 is the pull header: the screens' item
        // clicks subtract one from the position.
        listView.addHeaderView(new android.widget.FrameLayout(context), null, false);
        return listView;
    }

    public void setOnRefreshListener(CustomRefreshListener<SwipeMenuListView> listener) {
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
