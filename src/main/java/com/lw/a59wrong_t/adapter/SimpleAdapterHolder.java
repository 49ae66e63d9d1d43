/*
 * Caches a row's child views by id, so each findViewById runs once per holder rather than on every
 * bind.
 */
package com.lw.a59wrong_t.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 简单Adapter的Holder类
 */
public class SimpleAdapterHolder {

    public View itemView;
    private SparseArray<View> cachedView;

    public SimpleAdapterHolder(View itemView) {
        this.itemView = itemView;
        cachedView = new SparseArray<>();
    }

    /**
     * The cast is unchecked: the caller's target type must match the real view class, or a
     * ClassCastException follows at the assignment. A null lookup is not cached as a hit and is
     * retried on the next call.
     */
    public <T extends View> T getView(int id) {
        T t = (T) cachedView.get(id);
        if (t == null) {
            t = (T) itemView.findViewById(id);
            cachedView.put(id, t);
        }
        return t;
    }
}
