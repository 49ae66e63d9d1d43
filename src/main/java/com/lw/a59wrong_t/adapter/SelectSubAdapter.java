/*
 * A grid adapter listing subjects or grades from the same StudentInfo list; curType decides which
 * name each cell shows. currentNum marks one position as chosen. That cell gets a red frame and
 * red text, and every other cell gets the plain gray style. setDatas and setCurrentNum both redraw
 * the grid.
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

import java.util.List;

/**
 * 科目选择
 */
public class SelectSubAdapter extends BaseAdapter {

    private List<StudentInfo> datas;
    private Context context;
    /**
     * 2 shows subject names and 3 shows grade names. Any other value sets no text.
     */
    private int curType;
    private LayoutInflater inflater;
    /**
     * Position of the highlighted cell; -1 means none is highlighted.
     */
    private int currentNum = -1;

    public SelectSubAdapter(List<StudentInfo> datas, Context context, int curType) {
        this.datas = datas;
        this.context = context;
        this.curType = curType;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Changes the list and the display type together, so names and type always match.
     */
    public void setDatas(List<StudentInfo> datas, int curtype){
        this.datas = datas;
        this.curType = curtype;
        notifyDataSetChanged();
    }
    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datas.size();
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
        if(view == null){
            view = inflater.inflate(R.layout.sel_subject_gv_item,null);
            viewHolder = new ViewHolder();
            viewHolder.tv = (TextView)view.findViewById(R.id.sel_stu_gy_item);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }
        // For a curType other than 2 or 3 no text is set, so a reused cell keeps whatever text it
        // had before.
        if(datas != null && datas.size() != 0){
            if(curType == 2){
                viewHolder.tv.setText(datas.get(position).getSubject_name());
            }else if(curType == 3){
                viewHolder.tv.setText(datas.get(position).getGrade_name());
            }
        }
        // Both branches reset the background and the color, so a reused cell never keeps the
        // highlight of an earlier position.
        if(position == currentNum){
            viewHolder.tv.setBackgroundResource(R.drawable.shape_lable_red_round_conner_frame);
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.red_main));
        }else{
            viewHolder.tv.setBackgroundResource(R.drawable.shape_gv_item);
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.gray_727272));
        }
        return view;
    }
    class ViewHolder{
        TextView tv;
    }
}
