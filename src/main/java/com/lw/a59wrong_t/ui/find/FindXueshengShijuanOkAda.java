/*
 * Turns each paper in the list it is given into one row showing the paper name, student, creation
 * time, subject, grade, score and paper score. It keeps a reference to the caller's list rather
 * than a copy, so getCount follows the list's current size. getItem and getItemId both return the
 * row position, and callers look up the paper themselves.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.GetPaperList;

import java.util.ArrayList;
import java.util.List;

public class FindXueshengShijuanOkAda extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The empty list is replaced by the constructor's argument, so a null argument makes getCount
     * throw.
     */
    private List<GetPaperList.testinfo> mList = new ArrayList<>();
    private String correctRate;
    public FindXueshengShijuanOkAda(Context context, List<GetPaperList.testinfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the paper.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If the context is null, getView uses the parent's context and builds the inflater once
        // on first use.
        if(mContext == null)
            mContext = parent.getContext();
        if(mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(mContext);
        // A new row is inflated on every call, without convertView, so the new view has no tag and
        // the first branch always fills it.
        View view = mLayoutInflater.inflate(R.layout.find_xueshengshijuan_item, null);

        if(view == null || ((ViewHolder)view.getTag()) == null){
            ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.find_xueshengshijuan_wrongid);
            holder.tv_correctRate = (TextView) view.findViewById(R.id.find_xueshengshijuan_answer);
            holder.tv_scoreTotal = (TextView) view.findViewById(R.id.find_xueshengshijuan_answer_total_score);
            holder.tv_time = (TextView) view.findViewById(R.id.find_xueshengshijuan_time);
            holder.tv_student = (TextView) view.findViewById(R.id.find_xueshengshijuan_name);
            holder.tv_subject = (TextView) view.findViewById(R.id.find_xueshengshijuan_subject);
            holder.tv_grade = (TextView) view.findViewById(R.id.find_xueshengshijuan_grade);

            holder.tv_name.setText(mList.get(position).getPaper_name());
            holder.tv_student.setText(mList.get(position).getStudent_name());
            holder.tv_time.setText(mList.get(position).getCreate_time());
            holder.tv_subject.setText(mList.get(position).getSubject_name());
            holder.tv_grade.setText(mList.get(position).getGrade_name());
            // Numbers are turned into strings, because setText with an int would be read as a
            // string resource id.
            holder.tv_correctRate.setText(mList.get(position).getScore()+"");
            holder.tv_scoreTotal.setText(mList.get(position).getPaper_score()+"");
            view.setTag(holder);
        }else{
            ViewHolder holder = (ViewHolder) view.getTag();
        }
        return view;
    }
    /**
     * Keeps the row's text views, stored as the view's tag after binding.
     */
    private class ViewHolder {
        TextView tv_name;
        TextView tv_correctRate;
        TextView tv_scoreTotal;
        TextView tv_time;
        TextView tv_student;
        TextView tv_subject;
        TextView tv_grade;
    }

}
