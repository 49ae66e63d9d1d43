/*
 * Pull-to-refresh ScrollView whose only addition is accepting a CustomRefreshListener. Unlike the
 * list variants, it has no RefreshFooter, so its mode stays as the library set it.
 */
package com.lw.a59wrong_t.ui.MyRefreshListview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 下拉刷新的ScrollView (the mode is the layout's ptrMode, pull-down by default)
 */
public class CustomPullToRefreshScrollView extends PullToRefreshScrollView {

    public CustomPullToRefreshScrollView(Context context) {
        super(context);
    }

    public CustomPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(CustomRefreshListener<ScrollView> listener) {
        // If the layout's mode allows a pull-up, it reaches the listener's onLoadMore; a null
        // listener ignores both pulls.
        setOnRefreshListener(RefreshFooter.listener(listener));
    }
}
