/*
 * Callback pair that a pull-to-refresh view calls, one method for a pull-down refresh and one for
 * loading more, each given the view that fired it.
 */
package com.lw.a59wrong_t.ui.MyRefreshListview;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface CustomRefreshListener<T extends View> {
    void onRefresh(PullToRefreshBase<T> refreshView);

    void onLoadMore(PullToRefreshBase<T> refreshView);
}
