/*
 * Shows plain text labels as cells and highlights at most one of them. The caller passes the label
 * list once and later calls setCurrentNum with a position, which redraws every visible cell.
 * getView then paints the matching cell with the red frame and red text, and every other cell with
 * the grey style. Cells are recycled through a ViewHolder stored in the view's tag.
 */
package com.lw.a59wrong_t.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

import java.util.List;

/**
 * 课堂笔记筛选：已评价/未评价、已备课/未备课
 */
public class ClassNoteTypeAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied; a null list gives zero cells, so getView is never asked for a
     * position.
     */
    private List<String> datas;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Position of the highlighted cell. -1 means none is highlighted.
     */
    private int currentNum = -1;

    public ClassNoteTypeAdapter(List<String> datas, Activity activity) {
        this.datas = datas;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Any value outside 0..count-1, such as -1, leaves every cell grey; notifyDataSetChanged makes
     * the change visible at once.
     */
    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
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
        // Both branches set the background and the colour, so a recycled cell does not keep a
        // previous highlight.
        if (position == currentNum) {
            viewHolder.tv.setBackgroundResource(R.drawable.shape_lable_red_round_conner_frame);
            viewHolder.tv.setTextColor(activity.getResources().getColor(R.color.red_main));
        } else {
            viewHolder.tv.setBackgroundResource(R.drawable.shape_gv_item);
            viewHolder.tv.setTextColor(activity.getResources().getColor(R.color.gray_727272));
        }
        return view;
    }

    class ViewHolder {
        TextView tv;
    }
}
