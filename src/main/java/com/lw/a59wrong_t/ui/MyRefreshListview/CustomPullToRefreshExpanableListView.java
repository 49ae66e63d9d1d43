package com.lw.a59wrong_t.ui.MyRefreshListview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * 下拉刷新、上拉加载更多的ExpandableListView
 * <p>
 * Unless the layout sets ptrMode, only pull-down is on at first. The footer ("load more") is
 * switched on by the first onRefreshComplete(boolean), which only paged screens call, and hidden
 * again when there is no more data and setAutoHideFooterLoadingWhenNoMoreData(true) was set.
 */
public class CustomPullToRefreshExpanableListView extends PullToRefreshExpandableListView {
    /**
     * The mode with the footer shown: the layout's ptrMode, or BOTH.
     */
    private Mode modeWithFooter = Mode.BOTH;
    private boolean footerHidden;
    private boolean autoHideFooterLoadingWhenNoMoreData;

    public CustomPullToRefreshExpanableListView(Context context) {
        this(context, null);
    }

    public CustomPullToRefreshExpanableListView(Context context, AttributeSet attrs) {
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

    public void setOnRefreshListener(final CustomRefreshListener<ExpandableListView> listener) {
        setOnRefreshListener(new OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                if (listener != null) listener.onRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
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
