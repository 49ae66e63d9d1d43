package com.lw.a59wrong_t.ui.MyRefreshListview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * 下拉刷新列表共用的"加载更多"规则
 * <p>
 * Unless the layout sets ptrMode, only pull-down is on at first. The footer ("load more") is
 * switched on by the first onRefreshComplete(boolean), which only paged screens call, and hidden
 * again when there is no more data and setAutoHideFooterLoadingWhenNoMoreData(true) was set.
 */
class RefreshFooter {
    private final PullToRefreshBase<?> list;
    /**
     * The mode with the footer shown: the layout's ptrMode, or BOTH.
     */
    private Mode modeWithFooter = Mode.BOTH;
    private boolean footerHidden;
    boolean autoHideFooterLoadingWhenNoMoreData;

    RefreshFooter(PullToRefreshBase<?> list, Context context, AttributeSet attrs) {
        this.list = list;
        TypedArray a = context.obtainStyledAttributes(attrs, com.handmark.pulltorefresh.library.R.styleable.PullToRefresh);
        boolean hasMode = a.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrMode);
        a.recycle();
        if (hasMode) {
            modeWithFooter = list.getMode();
        } else {
            list.setMode(Mode.PULL_FROM_START);
        }
    }

    /** Pull-down goes to onRefresh, pull-up to onLoadMore. */
    static <T extends View> OnRefreshListener2<T> listener(final CustomRefreshListener<T> listener) {
        return new OnRefreshListener2<T>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
                if (listener != null) listener.onRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
                if (listener != null) listener.onLoadMore(refreshView);
            }
        };
    }

    /**
     * @param hasMoreData false hides the "load more" footer when auto-hide is on
     */
    void onRefreshComplete(boolean hasMoreData) {
        list.onRefreshComplete();
        // A screen that turned refreshing off keeps it off.
        if (list.getMode() == Mode.DISABLED && !footerHidden) return;
        if (hasMoreData || !autoHideFooterLoadingWhenNoMoreData) {
            footerHidden = false;
            list.setMode(modeWithFooter);
        } else {
            footerHidden = true;
            list.setMode(modeWithFooter == Mode.BOTH ? Mode.PULL_FROM_START
                    : modeWithFooter.showHeaderLoadingLayout() ? modeWithFooter : Mode.DISABLED);
        }
    }
}
