/*
 * Binds ClassNoteInfo entries to rows of the classnote_plv_item layout, showing the student photo,
 * course, student, grade, subject, counts, date and one status line. The int type given to the
 * constructor fixes the mode for the adapter's lifetime. Mode 0 builds the status from assessment
 * and audit codes and hides the name edit icon. Mode 1 shows the preparation status, and any
 * non-zero type makes the name area clickable. setCurrentData replaces the list while setDatas
 * appends to it, and both redraw; rows are recycled through a ViewHolder kept in the row tag.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.List;

/**
 * 课堂笔记
 */
public class ClassNoteListAdapter extends BaseAdapter {

    private List<ClassNoteInfo> mList;
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener onClickListener;
    /**
     * Mode flag; only 0 and 1 choose a status text in getView, while other non-zero values still
     * enable the name click but never write the status line.
     */
    private int type;

    public ClassNoteListAdapter(List<ClassNoteInfo> list, Context context,
                                View.OnClickListener onClickListener,int type) {
        this.mList = list;
        this.context = context;
        this.onClickListener = onClickListener;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * Replaces the reference; later setDatas calls append to this new list, so it must support
     * addAll.
     */
    public void setCurrentData(List<ClassNoteInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to whichever list is held, which is the caller's own object, so the
     * caller's list grows too; duplicates are kept.
     */
    public void setDatas(List<ClassNoteInfo> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Inflates a new row only when no recycled one is offered, caching its child views in the
        // ViewHolder tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.classnote_plv_item, null);

            viewHolder.photo_img = (ImageView) convertView.findViewById(R.id.classnote_plv_item_sdv);
            viewHolder.classnote_name_tv = (TextView) convertView.findViewById(R.id.classnote_name);
            viewHolder.stu_name_tv = (TextView) convertView.findViewById(R.id.classnote_stu_name);
            viewHolder.grade_tv = (TextView) convertView.findViewById(R.id.classnote_stu_grade);
            viewHolder.subject_tv = (TextView) convertView.findViewById(R.id.classnote_stu_subject);
            viewHolder.similar_tv = (TextView) convertView.findViewById(R.id.classnote_similar_num);
            viewHolder.is_bk_tv = (TextView) convertView.findViewById(R.id.classnote_is_beike);
            viewHolder.date_tv = (TextView) convertView.findViewById(R.id.classnote_date_con);
            viewHolder.error_num_tv = (TextView) convertView.findViewById(R.id.classnote_error_num_con);
            viewHolder.classnote_name_rl = (RelativeLayout) convertView.findViewById(R.id.classnote_name_rl);
            viewHolder.classnote_name_edit_iv = (ImageView) convertView.findViewById(R.id.classnote_name_edit_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry returns the row unbound, so a recycled row keeps the previous note's
        // content.
        if (mList == null || mList.get(position) == null) {
            return convertView;
        }
        ClassNoteInfo classNoteInfo = mList.get(position);

        /*****加载图像*****/
        String photo_path = classNoteInfo.getStudent_pic();

        // "" + photo_path turns a null path into the text "null" rather than null.
        ImageLoader.displayPhotoImage(viewHolder.photo_img, "" + photo_path);

        viewHolder.classnote_name_tv.setText(classNoteInfo.getCourse_name());
        viewHolder.stu_name_tv.setText(classNoteInfo.getStudent_name());
        viewHolder.grade_tv.setText(classNoteInfo.getGrade_name());
        viewHolder.subject_tv.setText(classNoteInfo.getSubject_name());
        // Appending "" makes the count a string; a bare int passed to setText would select the
        // resource-id overload.
        viewHolder.similar_tv.setText(classNoteInfo.getSimilar_count() + "");
        viewHolder.date_tv.setText(classNoteInfo.getCreate_time());
        viewHolder.error_num_tv.setText(classNoteInfo.getWrong_count() + "");

        // The position tag is set in every mode, but the listener only when type is non-zero; in
        // mode 0 this code never attaches one.
        viewHolder.classnote_name_rl.setTag(position);
        if(type != 0){
            viewHolder.classnote_name_rl.setOnClickListener(onClickListener);
            viewHolder.classnote_name_edit_iv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.classnote_name_edit_iv.setVisibility(View.GONE);
        }

        // In mode 0, assessment 1 with audit 2 gives the assessed text, a space, then the
        // not-passed text. An audit code outside 0..2 leaves the audit part empty. An assessment
        // code other than 0 or 1 leaves is_bk_tv with its previous text, which on a recycled row
        // belongs to another note.
        switch (type){
            case 0 :
                /********审核*****/
                String auditStatus = "";

                switch (classNoteInfo.getAudit_status()) {
                    case 0:
                        auditStatus = "未审核";
                        break;
                    case 1:
                        auditStatus = "已通过";
                        break;
                    case 2:
                        auditStatus = "未通过";
                        break;
                    default:
                        break;
                }

                /******评价******/
                if (classNoteInfo.getAssessment_status() == 0) {
                    viewHolder.is_bk_tv.setText("未评价" + " " + auditStatus);
                } else if (classNoteInfo.getAssessment_status() == 1) {
                    viewHolder.is_bk_tv.setText("已评价" + " " + auditStatus);
                }

                break;
            case 1 :
                // Course status 1 and 2 map to not-prepared and prepared; other values set no
                // text, keeping whatever the row showed before.
                if (classNoteInfo.getCourse_status() == 1) {
                    viewHolder.is_bk_tv.setText("未备课");
                } else if (classNoteInfo.getCourse_status() == 2) {
                    viewHolder.is_bk_tv.setText("已备课");
                }
                break;
        }

        return convertView;
    }

    /**
     * Caches one row's child views, including the name area and its edit icon used by the mode
     * check.
     */
    class ViewHolder {
        ImageView photo_img;
        TextView classnote_name_tv;
        TextView stu_name_tv;
        TextView grade_tv;
        TextView subject_tv;
        TextView similar_tv;
        TextView is_bk_tv;
        TextView date_tv;
        TextView error_num_tv;

        RelativeLayout classnote_name_rl;
        ImageView classnote_name_edit_iv;


    }
}
