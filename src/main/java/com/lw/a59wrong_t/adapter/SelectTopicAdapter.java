/*
 * A grid adapter for picking a question type. Each cell shows one DataBean's question name, and
 * the cell at currentNum is highlighted with a different background and red text. It reuses the
 * same cell layout as the subject picker. setDatas and setCurrentNum both redraw the grid.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;

import java.util.List;

/**
 * 题目类型选择
 */
public class SelectTopicAdapter extends BaseAdapter {

    private List<ErrorTypesInfo.DataBean> datas;
    private Context context;
    private int curType;
    private LayoutInflater inflater;
    /**
     * Position of the highlighted cell; -1 means none is highlighted.
     */
    private int currentNum = -1;

    public SelectTopicAdapter(List<ErrorTypesInfo.DataBean> datas, Context context, int curType) {
        this.datas = datas;
        this.context = context;
        this.curType = curType;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the type along with the list, but only question names are ever shown.
     */
    public void setDatas(List<ErrorTypesInfo.DataBean> datas, int curtype){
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
        // datas must be non-null here, even though getView checks it for null.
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
        if(datas != null && datas.size() != 0){
            viewHolder.tv.setText(datas.get(position).getQuestion_name());
        }
        // Every bind sets both the highlighted and the plain style, so recycled cells carry no
        // stale highlight.
        if(position == currentNum){
            viewHolder.tv.setBackgroundResource(R.mipmap.back_sy);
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
