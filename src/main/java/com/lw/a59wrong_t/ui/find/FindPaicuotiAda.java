/*
 * Adapts a list of Interaction_Info entries to student rows, each showing name, subject, grade,
 * school and a sex icon. The constructor copies the given entries into its own list, so getCount
 * and getView work from that copy. Each getView call inflates a fresh row, binds the entry at that
 * position and tags the row with its holder.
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
import com.lw.a59wrong_t.model.Interaction_Info;

import java.util.ArrayList;
import java.util.List;

public class FindPaicuotiAda extends BaseAdapter {
    private List<Interaction_Info> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * addAll copies the entry references, so later additions to the caller's list are not seen
     * here. A null list throws a NullPointerException.
     */
    public FindPaicuotiAda(Context context, List<Interaction_Info> list){
        mContext = context;
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the entry at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Falls back to the parent's context when the adapter was constructed with a null context.
        // The inflater is created once and then reused.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        ViewHolder holder = null;
        // convertView is overwritten by a fresh inflation, so its tag is null and every call
        // builds and binds a new holder.
        convertView = mLayoutInflater.inflate(R.layout.find_interaction_maillist_item,null);

        if ((convertView == null) || (convertView.getTag() == null)) {
            holder = new ViewHolder();
            holder.tv_name = (TextView)convertView.findViewById(R.id.find_interaction_maillist_tv_name);
            holder.tv_subject = (TextView)convertView.findViewById(R.id.find_interaction_maillist_tv_subject);
            holder.tv_grade = (TextView)convertView.findViewById(R.id.find_interaction_maillist_tv_grade);
            holder.tv_school = (TextView) convertView.findViewById(R.id.find_interaction_maillist_tv_school);
            holder.iv_pic = (ImageView)convertView.findViewById(R.id.find_interaction_maillist_iv_user);
            holder.iv_sex = (ImageView)convertView.findViewById(R.id.find_interaction_maillist_iv_sex);
            holder.tv_name.setText(mList.get(position).getStudent_name());
            holder.tv_subject.setText(mList.get(position).getStudent_subject());
            holder.tv_grade.setText(mList.get(position).getStudent_grade());
            holder.tv_school.setText(mList.get(position).getStudent_school());
            // Sex code 1 selects the male icon; every other value, including 0 or an unset code,
            // selects the female icon.
            if(mList.get(position).getStudent_sex() == 1){
                holder.iv_sex.setImageResource(R.mipmap.male);
            }
            else{
                holder.iv_sex.setImageResource(R.mipmap.female);
            }//此处暂时使用静态数据
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private class ViewHolder{
        TextView tv_name;
        TextView tv_subject;
        TextView tv_grade;
        TextView tv_school;
        ImageView iv_pic;
        ImageView iv_sex;
    }
}
