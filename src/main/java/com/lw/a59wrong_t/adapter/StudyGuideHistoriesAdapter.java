/*
 * A list adapter for study-guide history entries, each showing a title and a time. The row bean is
 * stored as the tag of both the row container and the delete icon. Clicks hand the clicked view to
 * OnClickStudyGuideHistoryListener, which reads the bean back from that tag. setmDatas replaces
 * the list, and setCurrentData appends a page to the one already held.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.prepareErrors.StudyGuideInfoList;

import java.util.List;

public class StudyGuideHistoriesAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<StudyGuideInfoList.DataBean.ListBean> mDatas;
    /**
     * Called without a null check on every click, so it must be non-null whenever rows have data.
     */
    private OnClickStudyGuideHistoryListener onClickStudyGuideHistoryListener;
    public StudyGuideHistoriesAdapter(List<StudyGuideInfoList.DataBean.ListBean> mDatas, Context context,OnClickStudyGuideHistoryListener onClickStudyGuideHistoryListener) {
        this.mDatas = mDatas;
        this.context = context;
        this.onClickStudyGuideHistoryListener=onClickStudyGuideHistoryListener;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the list reference itself; later appends through setCurrentData then go into this
     * new list.
     */
    public void setmDatas(List<StudyGuideInfoList.DataBean.ListBean> mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Adds into the list currently held, so it changes the very list the caller passed in. mDatas
     * must be non-null, and so must data.
     */
    public void setCurrentData(List<StudyGuideInfoList.DataBean.ListBean> data){
        mDatas.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, and getItem returns null for it.
        return mDatas!=null?mDatas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas!=null?mDatas.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.study_guide_history_group_item,null);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.study_guide_history_group_time_tv);
            viewHolder.groupTv = (TextView) convertView.findViewById(R.id.study_guide_history_group_text_tv);
            viewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.study_guide_history_group_delete);
            viewHolder.groupLl = (LinearLayout) convertView.findViewById(R.id.study_guide_history_group_ll);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if(mDatas != null && mDatas.get(position) != null){
            // With no day the title gets a placeholder, and the time text is left unchanged.
            if(mDatas.get(position).getGuide_day()!=null){
                // Example: a day value D gives the title D followed by the suffix, and, when a
                // time T exists, the time line D, two spaces, then T.
                viewHolder.groupTv.setText(mDatas.get(position).getGuide_day()+"日学习指导");
                if(mDatas.get(position).getGuide_time()!=null){
                    viewHolder.timeTv.setText(mDatas.get(position).getGuide_day()+"  "+mDatas.get(position).getGuide_time());
                }else{
                    viewHolder.timeTv.setText("暂无生成时间");
                }
            }else{
                viewHolder.groupTv.setText("暂无该记录名称");
            }
            // The bean goes in the tag so the listener can find the clicked entry from the view
            // alone.
            viewHolder.groupLl.setTag(mDatas.get(position));
            // New listeners are made on each bind; they pass only the view, so the tag set just
            // above decides which entry is acted on.
            viewHolder.groupLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickStudyGuideHistoryListener.onClickStudyGuideDetail(v);
                }
            });
            viewHolder.deleteImg.setTag(mDatas.get(position));
            viewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickStudyGuideHistoryListener.onClickDeleteStudyGuideHistoryById(v);
                }
            });
        }else{
            // Clearing text, tags and listeners keeps a recycled view from showing or acting on
            // the previous entry.
            viewHolder.timeTv.setText("");
            viewHolder.groupTv.setText("");
            viewHolder.groupLl.setTag(null);
            viewHolder.groupLl.setOnClickListener(null);
            viewHolder.deleteImg.setTag(null);
            viewHolder.deleteImg.setOnClickListener(null);
        }
        return convertView;
    }

    class ViewHolder {

        TextView timeTv;
        TextView groupTv;
        ImageView deleteImg;
        LinearLayout groupLl;

    }

    /**
     * Both callbacks receive the clicked view, whose tag holds the row bean, or null for a cleared
     * row.
     */
    public interface OnClickStudyGuideHistoryListener{
        void onClickStudyGuideDetail(View view);
        void onClickDeleteStudyGuideHistoryById(View view);
    }
}
