/*
 * Adapts a list of collected lesson-plan entries for a list view, one row per entry built from the
 * mine_shoucang_jiaoan_item layout. The constructor keeps the caller's list reference, so changes
 * to that list appear once the view is notified. getView reads the fields of the entry at the row
 * position and writes them into the row's text views.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.CollectionJiaoAnList;

import java.util.ArrayList;
import java.util.List;

public class MineColleationJiaoAnAda extends BaseAdapter {
    private Context mContext;
    private List<CollectionJiaoAnList.info> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private String correctRate;


    public MineColleationJiaoAnAda(Context context, List<CollectionJiaoAnList.info> list) {
        mContext = context;
        mList = list;
        Log.i("CCCXXX", "" + mList);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the entry; getItemId returns the same number.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The context and inflater are obtained lazily. A null context falls back to the parent's,
        // and the inflater is created once and then reused.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        ViewHolder mViewHolder;
        // A new row is inflated on each call instead of reusing convertView. The holder is then
        // looked up from the new row's tag and, when absent, built and filled below.
        convertView = mLayoutInflater.inflate(R.layout.mine_shoucang_jiaoan_item, null);
        if (null != convertView && null != (mViewHolder = (ViewHolder) convertView.getTag())) {
        } else {
            mViewHolder = new ViewHolder();
            mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.mine_shoucang_jiaoan_name);
            mViewHolder.tv_studentname = (TextView) convertView.findViewById(R.id.mine_shoucang_jiaoan_studentname);
            mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.mine_shoucang_jiaoan_time);
            mViewHolder.tv_subject = (TextView) convertView.findViewById(R.id.mine_shoucang_jiaoan_subject);
            mViewHolder.tv_grade = (TextView) convertView.findViewById(R.id.mine_shoucang_jiaoan_grade);
            mViewHolder.tv_wrongnum = (TextView) convertView.findViewById(R.id.mine_shoucang_jiaoan_wrongnum);
            mViewHolder.tv_xiangsitinum = (TextView) convertView.findViewById(R.id.mine_shoucang_jiaoan_xiangsitinum);
            mViewHolder.iv_pingjia = (ImageView) convertView.findViewById(R.id.mine_shoucang_jiaoan_ispingjia);
            // Fields come from the entry at position; for example, position 0 fills the row with
            // the first entry's course name, class time, subject, grade and the two counts.
            mViewHolder.tv_name.setText(mList.get(position).getCourse_name());
            mViewHolder.tv_time.setText(mList.get(position).getClass_time());
            mViewHolder.tv_subject.setText(mList.get(position).getSubject_name());
            mViewHolder.tv_grade.setText(mList.get(position).getGrade_name());
            mViewHolder.tv_wrongnum.setText(mList.get(position).getWrong_count());
            mViewHolder.tv_xiangsitinum.setText(mList.get(position).getTheme_count());
            if (mList.get(position).getAssessment_status() == 0 || mList.get(position).getAssessment_status() != 1){
            }

            // The holder is stored as the row's tag, so the check above finds it on any view that
            // already carries one.
            convertView.setTag(mViewHolder);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_studentname;
        TextView tv_time;
        TextView tv_grade;
        TextView tv_subject;
        TextView tv_wrongnum;
        TextView tv_xiangsitinum;
        ImageView iv_pingjia;
    }

}
