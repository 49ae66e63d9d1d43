package com.lw.a59wrong_t.ui.MyRefreshListview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;

/**
 * 下拉刷新、上拉加载更多、item可左滑出菜单的ListView
 * <p>
 * Unless the layout sets ptrMode, only pull-down is on at first. The footer ("load more") is
 * switched on by the first onRefreshComplete(boolean), which only paged screens call, and hidden
 * again when there is no more data and setAutoHideFooterLoadingWhenNoMoreData(true) was set.
 */
public class CustomPullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {
    /**
     * The mode with the footer shown: the layout's ptrMode, or BOTH.
     */
    private Mode modeWithFooter = Mode.BOTH;
    private boolean footerHidden;
    private boolean autoHideFooterLoadingWhenNoMoreData;

    public CustomPullToRefreshSwipeListView(Context context) {
        this(context, null);
    }

    public CustomPullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.handmark.pulltorefresh.library.R.styleable.PullToRefresh);
        boolean hasMode = a.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrMode);
        a.recycle();
        if (hasMode) {
            modeWithFooter = getMode();
        } else {
            setMode(Mode.PULL_FROM_START);
        }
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

    public void setOnRefreshListener(final CustomRefreshListener<SwipeMenuListView> listener) {
        setOnRefreshListener(new OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                if (listener != null) listener.onRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                if (listener != null) listener.onLoadMore(refreshView);
            }
        });
    }

    public void setAutoHideFooterLoadingWhenNoMoreData(boolean autoHideFooterLoadingWhenNoMoreData) {
        this.autoHideFooterLoadingWhenNoMoreData = autoHideFooterLoadingWhenNoMoreData;
    }

    /**
     * @param hasMoreData false hides the "load more" footer when auto-hide is on
     */
    public void onRefreshComplete(boolean hasMoreData) {
        onRefreshComplete();
        // A screen that turned refreshing off keeps it off.
        if (getMode() == Mode.DISABLED && !footerHidden) return;
        if (hasMoreData || !autoHideFooterLoadingWhenNoMoreData) {
            footerHidden = false;
            setMode(modeWithFooter);
        } else {
            footerHidden = true;
            setMode(modeWithFooter == Mode.BOTH ? Mode.PULL_FROM_START
                    : modeWithFooter.showHeaderLoadingLayout() ? modeWithFooter : Mode.DISABLED);
        }
    }
}
