/*
 * Adapter that feeds a list of Test_Info records to a ListView, one row per record, built from the
 * find_chujuan_item_selecte_item layout. The constructor copies the given records into the
 * adapter's own list, so later changes to the caller's list do not reach the adapter. getView
 * binds each row: the wrong id and time as text, the emphasis flag as a label and star icon, and
 * whether knowledge and question data are present as a green or black text colour.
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
import com.lw.a59wrong_t.model.Test_Info;

import java.util.ArrayList;
import java.util.List;

public class FindWrongAda extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Test_Info> mList = new ArrayList<>();

    /**
     * The context may be null here; getView falls back to the parent's context on first use.
     */
    public FindWrongAda(Context context, List<Test_Info> list) {
        mContext = context;
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the Test_Info stored at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Context and inflater are resolved lazily and kept in fields, so they are looked up once
        // and reused for later rows.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        // A new row is inflated on each call and convertView is not consulted, so a fresh view
        // normally carries no holder tag and the block below finds and fills its child views.
        View view = mLayoutInflater.inflate(R.layout.find_chujuan_item_selecte_item,null);
        ViewHolder holder;
        if (view == null || (holder = (ViewHolder) view.getTag()) == null) {
            holder = new ViewHolder();
            holder.tv_wrongid = (TextView) view.findViewById(R.id.find_chujian_item_selecte_item_wrongid);
            holder.tv_emphases = (TextView) view.findViewById(R.id.find_chujian_item_selecte_item_emphases);
            holder.tv_time = (TextView) view.findViewById(R.id.find_chujian_item_select_item_time);
            holder.tv_knowledge = (TextView) view.findViewById(R.id.find_chujian_item_selecte_item_knowledge);
            holder.tv_questions = (TextView) view.findViewById(R.id.find_chujian_item_selecte_item_questions);
            //图片
            holder.iv_pic = (ImageView) view.findViewById(R.id.find_chujian_item_select_item_img);
            holder.iv_emphases_ = (ImageView) view.findViewById(R.id.find_chujian_item_selecte_item_emphases_);
            holder.iv_img = (ImageView) view.findViewById(R.id.find_chujian_item_select_item_img_);
            holder.tv_wrongid.setText(mList.get(position).getText_info_wrongid());
            // Emphasis is a flag: 0 shows the 非重点 label with a grey star, and 1 shows the 重点 label
            // with a filled star; any other value leaves the label and icon as the layout defines
            // them.
            if (mList.get(position).getText_info_emphases() == 0){
                holder.tv_emphases.setText("非重点");
                holder.iv_emphases_.setImageResource(R.mipmap.star_gray);
            }else if (mList.get(position).getText_info_emphases()==1){
                holder.tv_emphases.setText("重点");
                holder.iv_emphases_.setImageResource(R.mipmap.star);
            }
            holder.tv_time.setText(mList.get(position).getText_info_time());
            // Only the colour is derived from the knowledge data: green when the record has a
            // knowledge value, black when it is null; the text of this field is not filled in
            // here.
            if (mList.get(position).getText_info_knowledge()!=null){
                holder.tv_knowledge.setTextColor(mContext.getResources().getColor(R.color.green_62b00e));
            }else {
                holder.tv_knowledge.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // Questions follow the same colour rule as knowledge.
            if (mList.get(position).getText_info_questions()!=null){
                holder.tv_questions.setTextColor(mContext.getResources().getColor(R.color.green_62b00e));
            }else {
                holder.tv_questions.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // The holder is attached as the view's tag only after all fields are bound.
            view.setTag(holder);
        }
        return view;
    }
    /**
     * Holds the row's child views, found by id in getView.
     */
    private class ViewHolder {
        TextView tv_wrongid,tv_emphases,tv_time,tv_knowledge,tv_questions;
        ImageView iv_pic,iv_emphases_,iv_img;
    }
}
