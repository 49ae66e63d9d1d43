/*
 * Shows students due for follow-up visits, one row each: photo, name, grade, subject, school,
 * visit description and a sex icon. setCurrentData swaps in a new list, while setDatas appends to
 * the current one. Both refresh the list right away. Rows reuse their inflated views through a
 * ViewHolder stored in the view tag.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.prepareErrors.CallBackStudentInfo;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.List;

public class CallBackListAdapter extends BaseAdapter {

    /**
     * May be replaced whole by setCurrentData or grown in place by setDatas; a null list shows no
     * rows.
     */
    private List<CallBackStudentInfo.DataBean> mList;
    private LayoutInflater inflater;
    private Context context;

    public CallBackListAdapter(List<CallBackStudentInfo.DataBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference, so later appends go into the list passed here.
     */
    public void setCurrentData(List<CallBackStudentInfo.DataBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so it must be non-null; this also changes whatever
     * list the caller handed in earlier.
     */
    public void setDatas(List<CallBackStudentInfo.DataBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.callback_plv_item, null);
            viewHolder.photo_img = (ImageView) convertView.findViewById(R.id.callback_plv_item_sdv);
            viewHolder.stu_name_tv = (TextView) convertView.findViewById(R.id.callback_plv_name);
            viewHolder.grade_tv = (TextView) convertView.findViewById(R.id.callback_plv_grade);
            viewHolder.subject_tv = (TextView) convertView.findViewById(R.id.callback_plv_subject);
            viewHolder.school_tv = (TextView) convertView.findViewById(R.id.callback_plv_studylocation);
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.callback_plv_time);
            viewHolder.sex_img = (ImageView) convertView.findViewById(R.id.callback_plv_sex);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips every setter, so a recycled row would keep showing the previous
        // student's values.
        if (mList != null && mList.get(position) != null) {
            CallBackStudentInfo.DataBean info = mList.get(position);
            viewHolder.stu_name_tv.setText(info.getStudent_name());
            viewHolder.grade_tv.setText(info.getGrade_name());
            viewHolder.subject_tv.setText(info.getSubject_name());
            viewHolder.school_tv.setText(info.getSchool_name());
            viewHolder.time_tv.setText(info.getVisit_describe());
            // Sex is a numeric string: "1" shows the male icon and "2" the female icon. A null
            // value is treated as "0" and clears the icon. A non-numeric string makes parseInt throw
            // NumberFormatException.
            switch (Integer.parseInt((info.getSex() != null) ? info.getSex() : "0")) {
                case 1:
                    viewHolder.sex_img.setBackgroundResource(R.mipmap.male);
                    break;
                case 2:
                    viewHolder.sex_img.setBackgroundResource(R.mipmap.female);
                    break;
                default:
                    // Resource id 0 removes the background, so a recycled row does not keep the
                    // previous student's icon.
                    viewHolder.sex_img.setBackgroundResource(0);
                    break;
            }
            // Uses the static photo loader, unlike the picture grid, which uses an ImageLoader
            // instance with fit-center.
            ImageLoader.displayPhotoImage(viewHolder.photo_img, info.getPic_path());
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView stu_name_tv;
        TextView grade_tv;
        TextView subject_tv;
        TextView school_tv;
        TextView time_tv;
        ImageView photo_img;
        ImageView sex_img;
    }
}
