/*
 * Shows city names, one TextView row per name, from a copy of the list given to the constructor,
 * so later changes to the caller's list are not shown.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的   --城市列表 Adapter：一行一个城市名
 */
public class MineCityAda extends BaseAdapter {
    private Context mContext;
    /**
     * A copy of the constructor's list; a null list leaves it empty.
     */
    private List<String> mList = new ArrayList<String>();
    private LayoutInflater mLayoutInflater;

    public MineCityAda(Context context, List<String> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If the constructor got a null context, the context and inflater are taken from the
        // parent the first time a row is drawn.
        if (null == mContext) {
            mContext = parent.getContext();
        }
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        TextView tv_city;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.my_city_item, parent, false);
            tv_city = (TextView) convertView.findViewById(R.id.my_city_item_tv_name);
            // The row's TextView itself is stored as the tag, so no holder class is needed.
            convertView.setTag(tv_city);
        } else {
            tv_city = (TextView) convertView.getTag();
        }
        tv_city.setText(mList.get(position));
        return convertView;
    }
}
