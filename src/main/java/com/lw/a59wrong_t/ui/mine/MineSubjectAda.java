/*
 * Shows the teacher's editable list of grade and subject pairs as rows, each with grade and
 * subject pickers and add and delete buttons. The grade list is fetched once when the adapter is
 * created. Each row's subject list is fetched on demand for that row's grade. Opening a picker
 * fills the shared label and id lists and tags the tapped field with a Bundle holding the picker
 * type and row. The selection callback reads that Bundle back and writes the chosen id and name
 * into the row's element of the caller's list. Add and delete taps are passed to ChangeSubject
 * with the row position.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SpinerAdapter;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryStudentInfo;
import com.lw.a59wrong_t.customHttp.schedule.HttpGetSubject;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.StudentList;
import com.lw.a59wrong_t.model.UserEducationInfo;
import com.lw.a59wrong_t.utils.SpinerWindow;
import com.lw.a59wrong_t.utils.eventbus.events.SubjectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的   --我的学科 Adapter
 */
public class MineSubjectAda extends BaseAdapter implements  SpinerAdapter.IOnItemSelectListener{
    private Context mContext;
    /**
     * Holds the caller's list once the constructor runs, so selections write straight into the
     * caller's elements and getList returns that same list.
     */
    private List<UserEducationInfo.UserEducation> mList = new ArrayList<UserEducationInfo.UserEducation>();
    public List<UserEducationInfo.UserEducation> getList() {
        return mList;
    }
    private SpinerAdapter mAdapter;
    private SpinerWindow mSpinerPopWindow;
    /**
     * Labels shown in the open dropdown; the two id lists below are parallel to it, so index i of
     * a label matches index i of its id.
     */
    private List<String> mListType = new ArrayList<String>();
    private List<Integer> mListTypeSubjectId = new ArrayList<>();
    private List<Integer> mListTypeGradeId = new ArrayList<>();
    /**
     * Replaced by each per-grade subject fetch in loadSubjects.
     */
    private  List<StudentInfo> subjectList = new ArrayList<>();//科目
    /**
     * Stays empty until the grade request started in the constructor succeeds with data, so a
     * grade picker opened earlier has no items.
     */
    private  List<StudentInfo> gradeList = new ArrayList<>();//年级
    private List<String> subject_list = new ArrayList<String>();//科目
    private List<String> grade_list = new ArrayList<String>();//年级
    private LayoutInflater mLayoutInflater;
    /**
     * One Bundle is reused for every picker: it is cleared and re-tagged on the tapped field each
     * time, so it always holds the type and row of the most recent open.
     */
    private Bundle bundle = new Bundle();
    private int width;
    private ChangeSubject changeSubject;
    /**
     * String form of the row's education phase, sent as the parameter of the subject request.
     */
    private String education_phase;
    public MineSubjectAda(Context context, List<UserEducationInfo.UserEducation> list,  ChangeSubject changeSubject) {
        super();

        this.changeSubject = changeSubject;
        this.mContext = context;
        // The list is kept by reference, not copied.
        this.mList = list;
        mListType.clear();
        mListTypeSubjectId.clear();
        mListTypeGradeId.clear();
        // Type 4 requests grades; the result lands in gradeList asynchronously.
        loadSubjectsOrGrades(4);
    }

    @Override
    public int getCount() {
        {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (mContext == null) mContext = parent.getContext();
        if (mLayoutInflater == null) mLayoutInflater = LayoutInflater.from(mContext);
        // A fresh row is inflated on every call, so the holder is built and its listeners bound in
        // the else branch each time.
        convertView = mLayoutInflater.inflate(R.layout.my_subject_item, null);
        ViewHolder viewHolder;
        if (convertView != null  && (ViewHolder)convertView.getTag()!=null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }else {
            viewHolder=new ViewHolder();

            /** 加减 */
            viewHolder.iv_add= (ImageView)convertView.findViewById(R.id.add);
            viewHolder.iv_delete= (ImageView)convertView.findViewById(R.id.delete);


            // Each listener captures this row's position, so ChangeSubject receives the index of
            // the tapped row.
            viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSubject.onChangeAdd(position);
                }
            });
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSubject.onChangeDelete(position);
                }
            });
            // Only the last row shows the add button; with three rows only position 2 shows it,
            // while the others keep their layout space but are hidden.
            if(position ==mList.size()-1){
                viewHolder.iv_add.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv_add.setVisibility(View.INVISIBLE);
            }

            /** 年级 */
            viewHolder.mTView_grade=(TextView)convertView.findViewById(R.id.find_my_grade_tv_value);
            // A row with no grade or subject chosen yet shows the "请选择" prompt instead.
            if(mList.get(position).getEducation_name() != null){
                viewHolder.mTView_grade.setText(mList.get(position).getEducation_name());
            }else {
                viewHolder.mTView_grade.setText("请选择");
            }

            width = viewHolder.mTView_grade.getMeasuredWidth();
            viewHolder.mTView_grade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read again on click because the width measured while binding may not reflect
                    // the laid-out size.
                    width = v.getMeasuredWidth();
                    showSpinWindow(width,v,gradeList,4,position);

                }
            });
            /** 学科必选 */
            viewHolder.mTView_subjects =(TextView)convertView.findViewById(R.id.find_my_subjects_tv_value);
            if(mList.get(position).getSubject_name() !=null){
                viewHolder.mTView_subjects.setText(mList.get(position).getSubject_name());
            }else {
                viewHolder.mTView_subjects.setText("请选择");
            }

            width = viewHolder.mTView_subjects.getMeasuredWidth();
            viewHolder.mTView_subjects.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    width = v.getMeasuredWidth();

                    // Set before loadSubjects, which sends this field as its request parameter, so
                    // subjects are fetched for this row's current grade.
                    education_phase=""+mList.get(position).getEducation_phase();
                    loadSubjects(width,v,position);
                }
            });

            convertView.setTag(viewHolder);
        }



        //初始化适配器

        mAdapter = new SpinerAdapter(mContext,mListType);
        mAdapter.refreshData(mListType,0);
        mSpinerPopWindow = new SpinerWindow(mContext);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);

        return convertView;
    }

    /**
     * type 2.学科  4.年级
     */
    private void showSpinWindow(int width,View v,List<StudentInfo> items, int type,int pos) {
        // All three lists and the Bundle are reset so labels and ids from a previous picker cannot
        // mix with this one; a type other than 2 or 4 leaves them empty.
        mListType.clear();
        mListTypeSubjectId.clear();
        mListTypeGradeId.clear();
        bundle.clear();
            if (type==2){
                bundle.putString("type", "subject");
                bundle.putInt("pos",pos);
                // The tag carries the type and row to onItemClick, which receives the same
                // TextView back.
                v.setTag(bundle);

                for (int i = 0; i < items.size(); i++) {
                    mListType.add(items.get(i).getSubject_name());
                    mListTypeSubjectId.add(items.get(i).getSubject_id());
                }
            }
            if (type==4){
                bundle.putString("type", "grade");
                bundle.putInt("pos",pos);
                v.setTag(bundle);

                for (int i = 0; i < items.size(); i++) {
                    mListType.add(items.get(i).getEducation_name());
                    mListTypeGradeId.add(items.get(i).getEducation_id());
                }
            }

        // 设置查询窗口显示的宽
        mSpinerPopWindow.setWidth(width);
        mSpinerPopWindow.showAsDropDown(v);
        // Passes the tapped field to the window, which hands it back through onItemClick.
        mSpinerPopWindow.setTextView((TextView)v);

    }

    /**
     * 选择下拉框传回值
     * @param pos
     * @param textView
     */
    @Override
    public void onItemClick(int pos,TextView textView) {
        // Ignores indexes outside the current label list.
        if (pos >= 0 && pos < mListType.size()) {
            String value = mListType.get(pos);
            textView.setText(value.toString());
            Bundle tagObj= (Bundle) textView.getTag();
            String type= tagObj.getString("type");
            int position= tagObj.getInt("pos");
             // The id is taken from the parallel list at the same index as the label, e.g. pos 1
             // picks mListTypeSubjectId.get(1).
             if(type.equals("subject")){
                mList.get(position).setSubject_id(mListTypeSubjectId.get(pos));
                mList.get(position).setSubject_name(value.toString());
            }
            if(type.equals("grade")){
                mList.get(position).setEducation_phase(mListTypeGradeId.get(pos));
                mList.get(position).setEducation_name(value.toString());
                // A new grade clears the row's subject, because the subjects on offer depend on
                // the grade.
                mList.get(position).setSubject_id(0);
                mList.get(position).setSubject_name(null);
                // Notifies subscribers that a grade changed.
                EventBus.getDefault().post(new SubjectEvent(SubjectEvent.EVENT_TYPE_CREATE));
                education_phase=""+mListTypeGradeId.get(pos);
            }
        }

    }




    /**
     * 获取所有科目或年级
     * type 2.学科名称  4.年级名称
     */
    private void  loadSubjectsOrGrades(int type){
        HttpQueryStudentInfo httpQueryStudentInfo=new HttpQueryStudentInfo(type);
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>(){
            @Override
            public void onSuccess(StudentList studentList) {
                super.onSuccess(studentList);
                if (studentList!=null && studentList.getData()!=null && studentList.getData().size()!=0){
                    // type is the method parameter captured by the callback; a null or empty
                    // response leaves the current list unchanged.
                    if (type==2){
                        subjectList = studentList.getData();
                    }else if (type==4){
                        gradeList = studentList.getData();
                    }
                }

            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
            }
        });
        httpQueryStudentInfo.request();

    }
    /**
     * 根据年级查询其下面拥有的学科
     */
    private void loadSubjects(final int width,final View v,final int position){
        HttpGetSubject httpGetSubject=new HttpGetSubject();
        httpGetSubject.setHttpCallback(new SimpleHttpCallback<StudentList>(){
            @Override
            public void onSuccess(StudentList studentList) {
                super.onSuccess(studentList);
                if (studentList!=null && studentList.getData()!=null && studentList.getData().size()!=0){
                    // The dropdown opens only when subjects come back; an empty or failed response
                    // shows nothing.
                    subjectList = studentList.getData();
                    showSpinWindow(width,v,subjectList,2,position);

                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
            }
        });
        httpGetSubject.setParams(education_phase);
        httpGetSubject.request();
    }

    private  class ViewHolder{
        LinearLayout bt_dropdown;
        TextView tv;
        TextView mTView_grade;
        TextView mTView_subjects;
        ImageView iv_add;
        ImageView iv_delete;
    }

}
