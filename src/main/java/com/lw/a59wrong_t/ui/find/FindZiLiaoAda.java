/*
 * Shows a private copy of file records as a list, one row per record with its name, size and
 * creation time. getView inflates find_ziliao_item only for new rows and keeps the three TextViews
 * in a ViewHolder stored in the row's tag. It then fills them from the record at that position.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Data_Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现 资料库 Adapter：一行一个文件（名称、大小、上传时间）
 */
public class FindZiLiaoAda extends BaseAdapter {
    private Context mContext;
    private List<Data_Info.datainfo> mList = new ArrayList<>();
    /**
     * Created lazily in getView, because the constructor does not build it.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * The rows are copied, so later changes to the caller's list are not seen. A null list shows
     * no rows.
     */
    public FindZiLiaoAda(Context context, List<Data_Info.datainfo> list) {
        mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; no field of the record is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Falls back to the parent's context when the adapter was built with a null context.
        if (null == mContext) {
            mContext = parent.getContext();
        }
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so only new rows are inflated
        // and looked up.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.find_ziliao_item, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.find_ziliao_tv_name);
            holder.tv_size = (TextView) convertView.findViewById(R.id.find_ziliao_tv_size);
            holder.tv_time = (TextView) convertView.findViewById(R.id.find_ziliao_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Data_Info.datainfo info = mList.get(position);
        holder.tv_name.setText(info.getFile_name());
        holder.tv_size.setText(info.getFile_size());
        holder.tv_time.setText(info.getCreate_time());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_size;
        TextView tv_time;
    }
}
