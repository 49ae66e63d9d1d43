/*
 * Lists StudentInfo records as selectable cells, labelled by education phase or by grade depending
 * on type. Any positions in a caller-given list are highlighted. setType and setCurrentNumList
 * each store their value and redraw, so they can be called in either order after construction.
 * getView picks the label from type, then paints highlighted positions red and all others grey,
 * reusing cells through the ViewHolder in the tag.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.StudentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 学段/年级选择
 */
public class ErrorTypeGradeAdapter extends BaseAdapter {

    private List<StudentInfo> datas;
    private Context context;
    private LayoutInflater inflater;
    /**
     * 1 shows the education phase name; any other value shows the grade name.
     */
    private int type;
    /**
     * Null means nothing is highlighted; entries are matched as Integer values against the cell
     * position.
     */
    private ArrayList<Integer> currentNumList;

    public ErrorTypeGradeAdapter(List<StudentInfo> datas, Context context) {
        this.datas = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCurrentNumList(ArrayList<Integer> currentNumList) {
        this.currentNumList = currentNumList;
        notifyDataSetChanged();
    }

    /**
     * Until this is called, type is 0, so the cells show grade names by default.
     */
    public void setType(int type) {
        this.type = type;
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
        StudentInfo info = datas.get(position);
        viewHolder.tv.setText(type == 1 ? info.getEducation_name() : info.getGrade_name());
        // Each cell gets its style reset in one branch or the other, so a view reused from a
        // highlighted position turns grey again.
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
