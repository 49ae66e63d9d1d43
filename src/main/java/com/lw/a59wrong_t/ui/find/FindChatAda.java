/*
 * Adapts a list of Interaction_Info records into chat rows. Each row shows a sender name, message
 * text, time, a count badge and a sex icon. The constructor copies the given records into its own
 * list, so later changes to the caller's list are not seen. getView reads fields from that copy by
 * position. Context and inflater are filled lazily from the parent view on the first getView call
 * if the constructor received a null context.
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
 * 互动聊天页面
 */

public class FindChatAda extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Owned copy of the rows; both the count and every bound field come from here.
     */
    private List<Interaction_Info> mList = new ArrayList<Interaction_Info>();// 数据源

    public FindChatAda(Context context, List<Interaction_Info> list) {
        this.mContext=context;
        // Only the list is new; the Interaction_Info objects are shared with the caller. addAll
        // throws NullPointerException if list is null.
        this.mList.addAll(list);
        Log.i("CCCXXX",""+mList);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the Interaction_Info record, so
        // callers of getItem get an index back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mContext==null){
            mContext=parent.getContext();
        }
        if (mLayoutInflater==null){
            mLayoutInflater= LayoutInflater.from(mContext);
        }
        ViewHolder viewHolder;
        // A fresh row is inflated on every call and the passed-in convertView is replaced, so the
        // tag check below finds no ViewHolder and the else branch binds every row.
        convertView=mLayoutInflater.inflate(R.layout.find_interaction_chat_item,null);
        if (convertView != null && (ViewHolder) convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            viewHolder.tv_name= (TextView) convertView.findViewById(R.id.find_interaction_chat_tv_name);
            viewHolder.tv_data= (TextView) convertView.findViewById(R.id.find_interaction_chat_tv_message);
            viewHolder.tv_time= (TextView) convertView.findViewById(R.id.find_interaction_chat_tv_time);
            viewHolder.tv_num= (TextView) convertView.findViewById(R.id.find_interaction_chat_tv_num);
            viewHolder.iv_pic= (ImageView) convertView.findViewById(R.id.find_interaction_chat_iv_user);
            viewHolder.iv_sex= (ImageView) convertView.findViewById(R.id.find_interaction_chat_iv_sex);
            viewHolder.tv_name.setText(mList.get(position).getStudent_name());
            viewHolder.tv_data.setText(mList.get(position).getInteraction_info_data());
            viewHolder.tv_time.setText(mList.get(position).getInteraction_info_time());
            // A count of 0 hides the badge with INVISIBLE, which keeps its space in the row; a
            // count of 1 shows the text "1".
            if (mList.get(position).getInteraction_info_num()==0){
                viewHolder.tv_num.setVisibility(View.INVISIBLE);
            }else {//消息提示人数
                viewHolder.tv_num.setText(mList.get(position).getInteraction_info_num()+"");
                viewHolder.tv_num.setVisibility(View.VISIBLE);
            }
            // Sex 0 selects the female icon; any other value, including negatives, selects the
            // male icon.
            if (mList.get(position).getStudent_sex()==0){
                viewHolder.iv_sex.setImageResource(R.mipmap.female);
            }else {
                viewHolder.iv_sex.setImageResource(R.mipmap.male);
            }

            // The holder is stored on the row so a later lookup by tag can skip the findViewById
            // calls.
            convertView.setTag(viewHolder);
        }
                return convertView;
    }

    private class ViewHolder {
        TextView tv_name;//用户名称
        TextView tv_data;//用户留言
        TextView tv_time;//留言时间
        TextView tv_num;//留言条数
        ImageView iv_pic;//用户头像
        ImageView iv_sex;//用户性别
    }
}
