/*
 * A list adapter for picking a student. Each row shows the name and avatar and, depending on
 * intentType, grade, subject, school and a sex icon. Views are recycled through a ViewHolder kept
 * in the tag. intentType is fixed when the adapter is built, so every row hides the same fields.
 * setDatas replaces the list and redraws it.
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
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.List;

/**
 * 选择学生列表的Adapter
 */
public class SelstuPlvadapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<StudentInfo> mdatas;
    /**
     * 0 and 3 hide the grade, subject, location and sex views; other values leave them as the
     * layout sets them.
     */
    private int intentType;


    public SelstuPlvadapter(Context context, List<StudentInfo> mdatas, int intentType) {
        this.context = context;
        this.mdatas = mdatas;
        this.intentType = intentType;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list must be non-null, because getCount calls size() on it.
     */
    public void setDatas(List<StudentInfo> datas){
        this.mdatas = datas;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Lookups run only on first inflation; the holder then rides in the view's tag.
        if(view == null){
            view = inflater.inflate(R.layout.selstu_plv_item,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView)view.findViewById(R.id.sel_stu_plv_name);
            viewHolder.tv_grade = (TextView)view.findViewById(R.id.sel_stu_plv_grade);
            viewHolder.tv_subject = (TextView)view.findViewById(R.id.sel_stu_plv_subject);
            viewHolder.tv_stuloc = (TextView)view.findViewById(R.id.sel_stu_plv_studylocation);
            viewHolder.iv = (ImageView)view.findViewById(R.id.sel_stu_plv_sex);
            viewHolder.sdv = (ImageView)view.findViewById(R.id.sel_stu_plv_item_sdv);
            viewHolder.next_iv = (ImageView)view.findViewById(R.id.sel_stu_plv_next_iv);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        // The views are only ever set to GONE, never back to VISIBLE. That holds together only
        // because intentType is the same for every row of this adapter.
        if(intentType == 0 || intentType == 3){
            viewHolder.tv_grade.setVisibility(View.GONE);
            viewHolder.tv_subject.setVisibility(View.GONE);
            viewHolder.tv_stuloc.setVisibility(View.GONE);
            viewHolder.iv.setVisibility(View.GONE);
        }
        // A null entry leaves the row's text and images as they were, so a recycled view would
        // show its earlier student.
        if(mdatas != null && mdatas.get(position) != null){
            StudentInfo studentInfo = mdatas.get(position);
            viewHolder.tv_name.setText(studentInfo.getStudent_name());//姓名
            viewHolder.tv_grade.setText(studentInfo.getGrade_name());//年级
            viewHolder.tv_subject.setText(studentInfo.getSubject_name());//科目
            viewHolder.tv_stuloc.setText(studentInfo.getSchool_name());//学校
            // Any value other than 2 falls back to the male icon, so an unknown sex still gets an
            // icon.
            switch (studentInfo.getSex()){
                case 1://男
                    viewHolder.iv.setBackgroundResource(R.mipmap.male);
                    break;
                case 2://女
                    viewHolder.iv.setBackgroundResource(R.mipmap.female);
                    break;
                default:
                    viewHolder.iv.setBackgroundResource(R.mipmap.male);
                    break;
            }
            ImageLoader.displayPhotoImage(viewHolder.sdv, "" + studentInfo.getPic_path());//头像
        }
        return view;
    }

    class ViewHolder{
        TextView tv_name;//辅导学生名字
        TextView tv_grade;//年级
        TextView tv_subject;//科目
        ImageView iv;//性别
        TextView tv_stuloc;//所在地
        ImageView sdv;//学生头像
        ImageView next_iv;//右侧箭头
    }
}
