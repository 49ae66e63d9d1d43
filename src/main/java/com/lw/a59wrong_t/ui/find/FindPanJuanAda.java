/*
 * Binds paper entries to list rows that show the name, teacher name, creation time, subject, grade
 * and a graded or ungraded label. The constructor copies the given list into its own mList, so
 * later changes to the caller's list only show through a new adapter.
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

public class FindPanJuanAda extends BaseAdapter{
    private Context mContext;
    private List<GetPaperList.testinfo> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public FindPanJuanAda(Context context, List<GetPaperList.testinfo> list){
        this.mContext = context;
        this.mList.addAll(list);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the entry; FindPanJuanActivity reads entries from its
        // own mList instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Falls back to the parent's context when the adapter was built with null, and creates the
        // inflater once, on first use.
        if (mContext == null){
            mContext = parent.getContext();
        }
        if (mLayoutInflater == null){
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        ViewHolder viewholder;
        // A fresh row is inflated on every call and the passed convertView is not reused. Text and
        // colors are set only in the branch below, which is taken when the new row has no tag.
        convertView = mLayoutInflater.inflate(R.layout.find_panjuan_item_no,null);
        if(convertView != null && convertView.getTag() != null ){
            viewholder = (ViewHolder) convertView.getTag();
        }else {
            viewholder = new ViewHolder();
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.find_panjuan_wrongid);
            viewholder.tv_dajuan = (TextView) convertView.findViewById(R.id.find_panjuan_answer);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.find_panjuan_time);
            viewholder.tv_student = (TextView) convertView.findViewById(R.id.find_panjuan_name);
            viewholder.tv_subject = (TextView) convertView.findViewById(R.id.find_panjuan_subject);
            viewholder.tv_grade = (TextView) convertView.findViewById(R.id.find_panjuan_grade);
            viewholder.tv_name.setText(mList.get(position).getPaper_name());
            viewholder.tv_student.setText(mList.get(position).getTeacher_name());
            viewholder.tv_time.setText(mList.get(position).getCreate_time());
            viewholder.tv_subject.setText(mList.get(position).getSubject_name());
            viewholder.tv_grade.setText(mList.get(position).getGrade_name());
            //如果是0代表未判卷
            if(mList.get(position).getIs_panjuan() == 0) {
                viewholder.tv_dajuan.setText("未判卷");
                viewholder.tv_dajuan.setTextColor(mContext.getResources().getColor(R.color.red_cb0037));
            } else {
                viewholder.tv_dajuan.setText("已判卷");
                viewholder.tv_dajuan.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
            convertView.setTag(viewholder);
        }
        return convertView;
    }
    private class ViewHolder{
        TextView tv_name;
        TextView tv_dajuan;
        TextView tv_time;
        TextView tv_student;
        TextView tv_subject;
        TextView tv_grade;
    }
}
