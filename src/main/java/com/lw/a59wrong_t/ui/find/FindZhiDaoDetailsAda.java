/*
 * Adapter that turns a list of Guidance_Info records into expandable rows. It copies the given
 * list when constructed, so later changes to the caller's list are not shown. Each getView
 * inflates a new row, writes the record's time label, lets a tap on the row header toggle the
 * row's detail section, and starts that section hidden for every row after the first.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Guidance_Info;

import java.util.ArrayList;
import java.util.List;

/**
 * @use    发现  指导   listView的适配器
 */

public class FindZhiDaoDetailsAda extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Guidance_Info> mList=new ArrayList<>();
    public FindZhiDaoDetailsAda(Context context,List<Guidance_Info> list){
        this.mContext=context;
        this.mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the Guidance_Info record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // The context and inflater are filled lazily, so a null context from the constructor falls
        // back to the parent view's context.
        if(mContext == null) {
            mContext = parent.getContext();
        }
        if(mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        // A fresh row is inflated on every call and convertView is not reused, so the new row has
        // no tag and the holder is built and bound each time.
        view=mLayoutInflater.inflate(R.layout.find_zhidao_item,null);
        if(view==null||(ViewHolder) view.getTag()==null){
            viewHolder=new ViewHolder();
            viewHolder.tv_time=(TextView) view.findViewById(R.id.find_zhidao_tv_time);
            viewHolder.tv_sound=(TextView)view.findViewById(R.id.find_zhidao_tv_sound);
            viewHolder.ll_=(LinearLayout)view.findViewById(R.id.find_zhidao_ll);
            viewHolder.ll=(LinearLayout)view.findViewById(R.id.find_zhidao);
            viewHolder.rl=(RelativeLayout)view.findViewById(R.id.find_zhidao_rl);
            viewHolder.iv_sound=(ImageView)view.findViewById(R.id.find_zhidao_iv_sound);
            viewHolder.iv_=(ImageView)view.findViewById(R.id.find_zhidao_iv);
            viewHolder.iv_pic=(ImageView)view.findViewById(R.id.find_zhidao_iv_pic);

            viewHolder.tv_time.setText(mList.get(position).getGuidance_time());
            viewHolder.rl.setOnClickListener(new View.OnClickListener() {
                LinearLayout linearLayout;
                @Override
                public void onClick(View v) {
                        // The tapped header's parent is taken as a LinearLayout holding
                        // find_zhidao_ll; each tap flips that section, GONE to VISIBLE and
                        // anything else to GONE.
                        linearLayout  = (LinearLayout) v.getParent();
                    if (linearLayout.findViewById(R.id.find_zhidao_ll).getVisibility()==View.GONE){
                        linearLayout.findViewById(R.id.find_zhidao_ll).setVisibility(View.VISIBLE);
                    }else {
                        linearLayout.findViewById(R.id.find_zhidao_ll).setVisibility(View.GONE);
                    }
                }
            });
            // Only row 0 keeps the section's visibility from the layout; rows 1 and up start
            // collapsed until their header is tapped.
            if (position!=0){
                viewHolder.ll_.setVisibility(View.GONE);
            }

            view.setTag(viewHolder);
        }else {

            viewHolder=(ViewHolder) view.getTag();

        }
        return view;
    }
    private class ViewHolder{
        TextView tv_time;
        TextView tv_sound;

        ImageView iv_;
        ImageView iv_sound;
        ImageView iv_pic;

        LinearLayout ll_;
        LinearLayout ll;

        RelativeLayout rl;

    }
}
