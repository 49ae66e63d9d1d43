/*
 * Backs the drop-down list of a popup with one text row per string, and puts one row into the
 * selected view state. refreshData swaps the list and the selected index, then redraws; getView
 * reads both on every call. The nested listener interface lets the popup report which row was
 * picked and for which TextView it was opened.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

import java.util.List;

/**
 * 下拉框（SpinerWindow）的列表适配器
 */
public class SpinerAdapter extends BaseAdapter {

    /**
     * Reports the picked row and the TextView the drop-down was opened for.
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos, TextView textView);
    }

    private Context mContext;
    /**
     * Kept by reference: the caller refills the same list before showing the drop-down.
     */
    private List<String> mObjects;
    /**
     * Starts at 0, so the first row is marked selected before any refreshData call.
     */
    private int mSelectItem = 0;
    private LayoutInflater mInflater;

    public SpinerAdapter(Context context, List<String> objects) {
        this.mContext = context;
        this.mObjects = objects;
        mInflater = LayoutInflater.from(context);
    }

    public void refreshData(List<String> objects, int selIndex) {
        mObjects = objects;
        // A negative index, such as -1 for no choice, falls back to 0. An index past the end
        // matches no row, so no row is marked.
        mSelectItem = selIndex < 0 ? 0 : selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.spiner_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTextView.setText(mObjects.get(pos));
        viewHolder.mTextView.setSelected(pos == mSelectItem);
        return convertView;
    }

    class ViewHolder {
        TextView mTextView;
    }
}
