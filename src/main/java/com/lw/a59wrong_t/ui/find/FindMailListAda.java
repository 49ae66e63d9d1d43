/*
 * Adapter that binds Interaction_Info entries to address-book rows showing name, subject, grade,
 * school and a sex icon. The constructor copies the given entries into its own list, so later
 * changes to the caller's list are not seen by getCount or getView. Each getView call inflates and
 * fills a new row, and getItem and getItemId both return the position rather than the entry.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Interaction_Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-互动通讯录
 */
public class FindMailListAda extends BaseAdapter {
    private Context mContext;
    private List<Interaction_Info> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public FindMailListAda(Context context, List<Interaction_Info> list) {
        mContext = context;
        // addAll copies the entries into this adapter's own list; a null list argument throws
        // NullPointerException here.
        mList.addAll(list);
        Log.i("CCCXXX",""+mList);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Interaction_Info, so callers cannot
        // reach the entry through getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Falls back to the parent's context when null was passed to the constructor.
        if (null == mContext) {
            mContext = parent.getContext();
        }
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        // 每次都重新加载布局，不复用 convertView
        convertView = mLayoutInflater.inflate(R.layout.find_interaction_maillist_item, null);
        // A freshly inflated row carries no tag, so this branch is skipped and the else branch
        // binds every row.
        if (null != convertView && null != ((ViewHolder) convertView.getTag())) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        } else {
            ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.find_interaction_maillist_tv_name);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.find_interaction_maillist_tv_subject);
            holder.tv_grade = (TextView) convertView.findViewById(R.id.find_interaction_maillist_tv_grade);
            holder.tv_school = (TextView) convertView.findViewById(R.id.find_interaction_maillist_tv_school);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.find_interaction_maillist_iv_user);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.find_interaction_maillist_iv_sex);
            holder.tv_name.setText(mList.get(position).getStudent_name());
            holder.tv_subject.setText(mList.get(position).getStudent_subject());
            holder.tv_grade.setText(mList.get(position).getStudent_grade());
            holder.tv_school.setText(mList.get(position).getStudent_school());
            // Sex code 0 picks the female icon; every other value shows the male icon.
            if (mList.get(position).getStudent_sex() == 0) {
                holder.iv_sex.setImageResource(R.mipmap.female);
            } else {
                holder.iv_sex.setImageResource(R.mipmap.male);
            }
            // The holder is stored as the tag, but the next call inflates a new view anyway.
            convertView.setTag(holder);
        }
        return convertView;
    }
    private class ViewHolder{
        TextView tv_name;
        TextView tv_grade;
        TextView tv_school;
        TextView tv_subject;
        ImageView iv_pic;
        ImageView iv_sex;
    }
}
