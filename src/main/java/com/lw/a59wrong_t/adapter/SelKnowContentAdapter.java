/*
 * A list adapter for the knowledge-point picker. It inflates one row layout per view, caches the
 * text view and container in a ViewHolder stored as the view's tag, and returns the recycled or
 * new view. Rows and item lookups come from contentList, which setDatas replaces before refreshing
 * the list.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.prepareErrors.KnowLedgeInfo;

import java.util.List;

/***选择知识点内容页面
 * 知识点的adapter
 */
public class SelKnowContentAdapter extends BaseAdapter{

    private List<KnowLedgeInfo> contentList;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public SelKnowContentAdapter(List<KnowLedgeInfo> contentList, Context context, View.OnClickListener clickListener) {
        this.contentList = contentList;
        this.context = context;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in a new list and redraws. The list must be non-null, because getCount calls size() on
     * it.
     */
    public void setDatas(List<KnowLedgeInfo> datas){
        this.contentList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Holder lookups happen only when a view is first inflated; reused views get their holder
        // back from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sel_know_content_lv_item,null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.sel_know_lv_tv);
            viewHolder.ll = (RelativeLayout) convertView.findViewById(R.id.sel_know_lv_ll);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        return convertView;
    }

    class ViewHolder{
        RelativeLayout ll;
        TextView tv;
    }


}
