package com.lw.a59wrong_t.adapter.knowAdapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lw.a59wrong_t.model.prepareErrors.TreeElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree shown as a flat list. The list passed in holds the whole tree in depth-first order
 * (getParentLevel is the depth). The same list object then holds only the rows on screen: the
 * children of a collapsed element are taken out, and onExpandClick puts them back or takes them
 * out again. Subclasses index that same list in getView.
 */
public abstract class TreeAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Rows on screen; the caller's list object.
     */
    private List<TreeElement> showElements;
    /**
     * The whole tree, in depth-first order.
     */
    private List<TreeElement> allElements;

    public TreeAdapter(List<TreeElement> list, Context context) {
        this.context = context;
        this.showElements = list;
        this.allElements = new ArrayList<>(list);
        list.clear();
        list.addAll(visibleElements());
    }

    /**
     * The elements all of whose ancestors are expanded.
     */
    private List<TreeElement> visibleElements() {
        List<TreeElement> visible = new ArrayList<>();
        int hiddenBelowLevel = Integer.MAX_VALUE;
        for (TreeElement element : allElements) {
            int level = element.getParentLevel();
            if (level > hiddenBelowLevel) {
                continue;
            }
            hiddenBelowLevel = Integer.MAX_VALUE;
            visible.add(element);
            if (element.isHasChild() && !element.isExpandAble()) {
                hiddenBelowLevel = level;
            }
        }
        return visible;
    }

    @Override
    public int getCount() {
        return showElements.size();
    }

    @Override
    public Object getItem(int position) {
        return showElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Expands a collapsed element or collapses an expanded one, then redraws. Elements without
     * children are left alone.
     */
    public void onExpandClick(int position) {
        if (position < 0 || position >= showElements.size()) {
            return;
        }
        TreeElement element = showElements.get(position);
        if (!element.isHasChild()) {
            return;
        }
        element.setExpandAble(!element.isExpandAble());
        showElements.clear();
        showElements.addAll(visibleElements());
        notifyDataSetChanged();
    }
}
