/*
 * Adapter that binds Questions_Info entries to rows showing id, time, subject, type and knowledge
 * point. The constructor copies the given entries, so later changes to the caller's list are not
 * reflected. Each getView call inflates and fills a new row, and getItem and getItemId both return
 * the position.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Questions_Info;

import java.util.ArrayList;
import java.util.List;

public class FindMyTikuAda extends BaseAdapter{
    private Context mContext;
    private List<Questions_Info> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    public FindMyTikuAda(Context context, List<Questions_Info> list) {
        mContext = context;
        // Because of this copy, calling notifyDataSetChanged after changing the caller's list
        // shows nothing new; a null list throws NullPointerException.
        mList.addAll(list);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If the constructor got a null context, the parent's context is used to build the
        // inflater on first use.
        if(null == mContext){
            mContext = parent.getContext();
        }
        if(null == mLayoutInflater){
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        // 每次都重新加载布局，不复用 convertView
        convertView = mLayoutInflater.inflate(R.layout.find_longwentiku_item, null);
        // A just-inflated row has no tag, so binding always happens in the else branch.
        if (null != convertView && null != ((ViewHolder)convertView.getTag())) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        } else {
            ViewHolder holder = new ViewHolder();
            //        题库编号
            holder.tv_wrongid = (TextView) convertView.findViewById(R.id.find_longwentiku_tv_id);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.find_longwentiku_tv_subject);
            holder.tv_type = (TextView) convertView.findViewById(R.id.find_longwentiku_tv_type);
            holder.tv_time = (TextView) convertView.findViewById(R.id.find_longwentiku_tv_time);
            holder.tv_konwledge = (TextView) convertView.findViewById(R.id.find_longwentiku_tv_knowledge);

            holder.tv_wrongid.setText(mList.get(position).getWrongid());
            holder.tv_time.setText(mList.get(position).getTime());
            holder.tv_subject.setText(mList.get(position).getSubject());
            holder.tv_type.setText(mList.get(position).getType());
            holder.tv_konwledge.setText(mList.get(position).getKnowledge());
            // The stored holder is never read back, since every call inflates a fresh row.
            convertView.setTag(holder);
        }
        return convertView;
    }
    private class ViewHolder{
        TextView tv_wrongid;
        TextView tv_subject;
        TextView tv_type;
        TextView tv_time;
        TextView tv_konwledge;
    }
}
