package com.lw.a59wrong_t.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based wheel data source; unlike WheelAdapter, items are views rather than strings. A view
 * returned earlier may come back as cachedView or convertView for reuse, so implementations should
 * reset any state set for a previous index.
 */
public interface WheelViewAdapter {
    /**
     * 获取项目数
     *
     * @return 项目数
     */
    int getItemsCount();

    /**
     * 获得给定位置的轮子视图。在给定位置的视图将被重新使用，
     * 因此可以显式地重置任何可变视图属性
     *
     * @param index 项目索引
     * @param cachedView 以前返回的视图，可能是空白的
     * @param parent 父控件，用于“膨胀”布局
     * @return the wheel 指定项的视图
     *          null 如果项目不存在
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 注册一个dataset观察程序，该程序将在底层数据更改时被通知
     *
     * @param observer 要注册的新观察员
     * @see android.widget.Adapter#registerDataSetObserver(android.database.DataSetObserver)
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册一个先前通过注册的dataset观察者 {@link
     * android.widget.Adapter#registerDataSetObserver(android.database.DataSetObserver)}.
     *
     * @param observer 要注销的观察者
     * @see android.widget.Adapter#unregisterDataSetObserver(android.database.DataSetObserver)
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * 获取在wheel末尾显示的空项。在那里获得一个视图
     * 用于重写wheel末端链接值的显示
     * @param convertView 以前返回的视图，可能是空白的
     * @param parent 父控件，用于“膨胀”布局
     * @return the empty item视图或null
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
