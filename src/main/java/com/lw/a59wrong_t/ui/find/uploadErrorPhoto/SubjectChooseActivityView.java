/*
 * Shows a subject picker. It inflates the activity_subject_choose layout, binds its views with
 * ButterKnife and lists subjects in a grid where only one can be selected. The selection lives on
 * the Subject objects themselves through setSelected, and the grid reads it back each time a cell
 * is drawn. The owner must call onCreate before setData, because setData writes into the list and
 * adapter that onCreate creates. A grid tap selects that subject alone and redraws the grid; the
 * caller adds the save handler through onClickSave and then reads getSelectedSubject.
 */
package com.lw.a59wrong_t.ui.find.uploadErrorPhoto;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SimpleAdapterHolder;
import com.lw.a59wrong_t.model.Subject;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;

public class SubjectChooseActivityView implements View.OnClickListener{
    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.gridViewSubject)
    GridView gridViewSubject;
    @BindView(R.id.btnSave)
    Button btnSave;
    private Activity activity;
    private View rootView;
    private ArrayList<Subject> allSubjects;
    private SubjectAdapter subjectAdapter;
    /**
     * Adapter over the shared allSubjects list, so any change to that list only shows after
     * notifyDataSetChanged.
     */
    private class SubjectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allSubjects.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // Reuses a recycled cell and its holder, which is stored as the view tag, so each new
            // cell is inflated and looked up only once.
            SimpleAdapterHolder holder;
            if (null == contentView) {
                contentView = activity.getLayoutInflater().inflate(R.layout.item_subject_txt, null);
                holder = new SimpleAdapterHolder(contentView);
                contentView.setTag(holder);
            } else {
                holder = (SimpleAdapterHolder) contentView.getTag();
            }

            TextView tvSubject = (TextView) holder.getView(R.id.tvSubject);
            ImageView imgSelected = (ImageView) holder.getView(R.id.imgSelected);

            tvSubject.setText(allSubjects.get(position).getName());

            boolean isSelected = allSubjects.get(position).isSelected();
            // The selected state is shown only through the text view's selected state, which the
            // item layout can style; the check image is hidden for every row.
            tvSubject.setSelected(isSelected); // 文字显示颜色
            imgSelected.setVisibility(View.INVISIBLE); // 选中标志不显示
            return contentView;
        }
    }

    public SubjectChooseActivityView(Activity activity) {
        this.activity = activity;
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_subject_choose, null);
        // Binding must come before initHeader, because headerTitleLayout stays null until
        // ButterKnife injects it.
        ButterKnife.bind(this, rootView);
        initHeader();
    }

    private void initHeader() {
        headerTitleLayout.setTitle("选择科目"); // 标题
        headerTitleLayout.setRightBtnVisible(false); // 右侧按钮不显示
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void onCreate() {
        allSubjects = new ArrayList<Subject>();
        subjectAdapter = new SubjectAdapter();
        gridViewSubject.setAdapter(subjectAdapter);
        gridViewSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSubjectsDataSelectedByIndex(position);
                // The selection flags change on the data objects, so the grid has to be redrawn
                // for the new selection to show.
                subjectAdapter.notifyDataSetChanged();
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    public void onClickSave(View.OnClickListener onClickListener) {
        btnSave.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {

    }

    public Subject getSelectedSubject() {
        // Returns the first selected subject, skipping null entries, or null when the list is
        // empty or nothing is selected.
        Subject subject = null;
        for (Subject temp : allSubjects) {
            if (temp == null)
                continue;
            if (temp.isSelected()) {
                subject = temp;
                break;
            }
        }
        return subject;
    }

    private void setSubjectsDataSelectedByIndex(int positon) {
        // An out-of-range index changes nothing, so calling this with index 0 on an empty list
        // leaves it empty. With 3 items and index 1 the flags become false, true, false.
        if (positon < 0 || positon >= allSubjects.size())
            return;
        for (int i = 0; i < allSubjects.size(); i++) {
            allSubjects.get(i).setSelected(i == positon);
        }
    }

    public void setData(ArrayList<Subject> allSubjects) {
        // The list is copied into the adapter's own list rather than replaced, so the adapter
        // keeps the same reference; a null argument leaves the list empty.
        this.allSubjects.clear();
        if (null != allSubjects) {
            this.allSubjects.addAll(allSubjects);
        }
        Subject subject = getSelectedSubject();
        // If the incoming data has no subject selected, the first one is selected by default.
        if (null == subject) {
            setSubjectsDataSelectedByIndex(0);
        }
        subjectAdapter.notifyDataSetChanged();
        // Save is enabled even when the list is empty, in which case getSelectedSubject returns
        // null.
        btnSave.setEnabled(true);
    }
}
