/*
 * Renders each TreeElement as one row of a tree: its title, an icon that depends on whether it has
 * children and can expand, indent spacers set by its parent level, and a checked or unchecked
 * image. The check image carries the row's element as its tag and passes taps to the listener
 * given to the constructor, so that listener can tell which element was tapped. Count, item lookup
 * and expand clicks are handled by TreeAdapter. setData swaps only the list that rows are drawn
 * from.
 */
package com.lw.a59wrong_t.adapter.knowAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.prepareErrors.TreeElement;

import java.util.List;

public class DetailTreeAdapter extends TreeAdapter {
    private LayoutInflater inflater;
    /**
     * List the rows are drawn from; it starts as the list handed to the superclass and is replaced
     * by setData.
     */
    private List<TreeElement> mParentList;
    private View.OnClickListener clickListener;

    public DetailTreeAdapter(List<TreeElement> list, Context context, View.OnClickListener clickListener) {
        super(list, context);
        inflater = LayoutInflater.from(context);
        mParentList = list;
        this.clickListener = clickListener;
    }

    /**
     * Replaces the row list and redraws; getCount still answers from TreeAdapter, not from this
     * list.
     */
    public void setData(List<TreeElement> list) {
        this.mParentList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int i) {
        return super.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh holder is built on every call, but when a recycled view is passed in it is
        // replaced by the holder stored in that view's tag.
        ViewHolder viewHolder = new ViewHolder();
        TreeElement treeElement = mParentList.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.knowledge_list_item, null);
            viewHolder.icon = (ImageView) view.findViewById(R.id.know_list_item_iv);
            viewHolder.title = (TextView) view.findViewById(R.id.know_list_item_tv);
            viewHolder.iv_checked = (ImageView) view.findViewById(R.id.know_list_item_check_iv);
            viewHolder.iv_white1 = (ImageView) view.findViewById(R.id.know_list_item_white1);
            viewHolder.iv_white2 = (ImageView) view.findViewById(R.id.know_list_item_white2);
            // The listener is attached once per inflated view; the tag set below on every bind
            // keeps a recycled row reporting its current element.
            viewHolder.iv_checked.setOnClickListener(clickListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.iv_checked.setTag(treeElement);
        viewHolder.title.setText(treeElement.getNoteName());
        // No children gives the round icon; children plus expandable gives sanjiaou; children but
        // not expandable gives sanjiaod.
        if (treeElement.isHasChild()) {
            if (treeElement.isExpandAble()) {
                viewHolder.icon.setBackgroundResource(R.mipmap.sanjiaou);
            } else {
                viewHolder.icon.setBackgroundResource(R.mipmap.sanjiaod);
            }
        } else {
            viewHolder.icon.setBackgroundResource(R.mipmap.round);
        }
        // Level 0 hides both spacers, level 1 shows the second only, level 2 shows both; any other
        // level keeps whatever visibility the recycled view already had.
        switch (treeElement.getParentLevel()) {
            case 0:
                viewHolder.iv_white1.setVisibility(View.GONE);
                viewHolder.iv_white2.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.iv_white1.setVisibility(View.GONE);
                viewHolder.iv_white2.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.iv_white1.setVisibility(View.VISIBLE);
                viewHolder.iv_white2.setVisibility(View.VISIBLE);
                break;
        }
        if (treeElement.isChecked()) {
            viewHolder.iv_checked.setBackgroundResource(R.mipmap.choose);
        } else {
            viewHolder.iv_checked.setBackgroundResource(R.mipmap.unchoose);
        }
        return view;
    }

    @Override
    public void onExpandClick(int position) {
        super.onExpandClick(position);
    }

    /**
     * Caches the row's looked-up views and is stored as the row view's tag.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
        ImageView iv_checked;
        ImageView iv_white1;
        ImageView iv_white2;
    }
}
