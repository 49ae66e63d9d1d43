/*
 * Shows text labels as cells and highlights any number of them at once, for a multi-choice
 * selection. The caller hands in a list of selected positions through setCurrentNumList. getView
 * tests each position against that list with contains, so every listed position gets the red frame
 * and text and the rest get the grey style. Positions in the list beyond the label count never
 * match a cell.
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
 * 错题类型选择（已讲/未讲/重点/非重点），可多选
 */
public class ErrorTypeAdapter extends BaseAdapter {

    private List<String> datas;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Positions of the highlighted cells. Kept by reference, so the caller's later changes show on
     * the next redraw.
     */
    private List<Integer> currentNumList;

    public ErrorTypeAdapter(List<String> datas, Context context) {
        this.datas = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Null clears all highlights, and duplicate positions do no harm, since only membership is
     * tested.
     */
    public void setCurrentNumList(List<Integer> currentNumList) {
        this.currentNumList = currentNumList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.sel_subject_gv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv = (TextView) view.findViewById(R.id.sel_stu_gy_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv.setText(datas.get(position));
        // contains(position) autoboxes the int, so it matches an Integer value, not a list index.
        // Each branch resets both background and colour, so a view reused from a highlighted
        // position turns grey again.
        if (currentNumList != null && currentNumList.contains(position)) {
            viewHolder.tv.setBackgroundResource(R.drawable.shape_lable_red_round_conner_frame);
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.red_main));
        } else {
            viewHolder.tv.setBackgroundResource(R.drawable.shape_gv_item);
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.gray_727272));
        }
        return view;
    }

    class ViewHolder {
        TextView tv;
    }
}
