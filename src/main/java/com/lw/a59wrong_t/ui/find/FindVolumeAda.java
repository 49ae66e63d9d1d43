/*
 * Adapter that lists students with name, subject, grade, school and a sex icon. The constructor
 * copies the given students into its own list, while setDatas adopts the caller's list and
 * redraws. getView inflates a fresh row on every call rather than reusing convertView, and all
 * binding happens in the branch that builds a new ViewHolder.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.StudentInfo;

import java.util.ArrayList;
import java.util.List;

public class FindVolumeAda extends BaseAdapter {
    private List<StudentInfo> mList = new ArrayList<>();//所有学生数据
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public FindVolumeAda(Context context, List<StudentInfo> list) {
        mContext = context;
        // Copies the elements, so later edits to the caller's list do not show until setDatas; the
        // list passed in must not be null.
        mList.addAll(list);


    }

    public void setDatas(List<StudentInfo> mdatas) {
        // Unlike the constructor, this keeps the caller's list itself, so later changes to it show
        // on the next redraw.
        mList = mdatas;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the student, e.g. getItem(3) yields 3; the StudentInfo
        // must be read from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mContext == null) {

            // A null context from the constructor falls back to the parent's, which the inflater
            // below needs.
            mContext = parent.getContext();
        }

        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        View itemView = mLayoutInflater.inflate(R.layout.find_interaction_maillist_item, null);
        ViewHolder viewHolder = null;
        if (itemView != null && (viewHolder = (ViewHolder) itemView.getTag()) != null) {


        } else {
            viewHolder = new ViewHolder();

            viewHolder.tv_name = (TextView) itemView.findViewById(R.id.find_interaction_maillist_tv_name);
            viewHolder.tv_subject = (TextView) itemView.findViewById(R.id.find_interaction_maillist_tv_subject);
            viewHolder.tv_grade = (TextView) itemView.findViewById(R.id.find_interaction_maillist_tv_grade);
            viewHolder.tv_school = (TextView) itemView.findViewById(R.id.find_interaction_maillist_tv_school);
            viewHolder.iv_pic = (ImageView) itemView.findViewById(R.id.find_interaction_maillist_iv_user);
            viewHolder.iv_sex = (ImageView) itemView.findViewById(R.id.find_interaction_maillist_iv_sex);

            viewHolder.tv_name.setText(mList.get(position).getStudent_name());
            viewHolder.tv_subject.setText(mList.get(position).getSubject_name());
            viewHolder.tv_grade.setText(mList.get(position).getGrade_name());
            viewHolder.tv_school.setText(mList.get(position).getSchool_name());
            // Only a sex value of 1 shows the male icon; every other value, including 0, shows the
            // female icon.
            if (mList.get(position).getSex() == 1) viewHolder.iv_sex.setImageResource(R.mipmap.male);
            else viewHolder.iv_sex.setImageResource(R.mipmap.female);

            itemView.setTag(viewHolder);
        }

        return itemView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_subject;
        TextView tv_grade;
        TextView tv_school;
        ImageView iv_pic;
        ImageView iv_sex;

    }
}
