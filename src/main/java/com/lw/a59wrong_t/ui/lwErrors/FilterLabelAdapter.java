/*
 * List adapter for a grid of selectable text labels, each a FilterLabelModel holding an id, a name
 * and a selected flag. Three setters turn subjects, grades or question types into these models;
 * grades and question types are marked selected when their id appears in a set built from the
 * caller's earlier choices. changeSelectedLabel toggles labels, and getSelectedIds or
 * getSelectedModel read the choice back. The setters do not call notifyDataSetChanged, so callers
 * refresh the grid themselves.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SimpleAdapterHolder;
import com.lw.a59wrong_t.model.FilterLabelModel;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.Subject;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FilterLabelAdapter extends BaseAdapter {
    private List<FilterLabelModel> filterLabelModels;
    private Activity activity;

    public FilterLabelAdapter(List<FilterLabelModel> filterLabelModels, Activity activity) {
        // The list may be null; getCount then reports zero and the select readers return empty
        // lists.
        this.filterLabelModels = filterLabelModels;
        this.activity = activity;
    }

    public void setFilterLabelModels(List<FilterLabelModel> filterLabelModels) {
        // Keeps the caller's list reference, so later changes the caller makes to that list appear
        // here.
        this.filterLabelModels = filterLabelModels;
    }

    public void setDataWithSubjects(ArrayList<Subject> subjects) {
        // Always a fresh non-null list, empty when subjects is null; each model takes the
        // subject's own selected flag.
        this.filterLabelModels = new ArrayList<>();
        if (subjects != null) {
            for (Subject subject : subjects) {
                this.filterLabelModels.add(new FilterLabelModel(subject.getId(), subject.getName(), subject.isSelected()));
            }
        }
    }

    public void setDataWithGrade(List<StudentInfo> studentInfos, List<StudentInfo> selectedGrades) {
        this.filterLabelModels = new ArrayList<>();
        // Grade numbers are compared as strings on both sides, e.g. grade_number 7 becomes "7" and
        // matches a selected grade numbered 7; duplicates collapse in the set.
        HashSet<String> ids = new HashSet<>();
        if (selectedGrades != null) {
            for (StudentInfo info : selectedGrades) {
                ids.add(info.getGrade_number() + "");
            }
        }
        if (studentInfos != null) {
            for (int i = 0; i < studentInfos.size(); i++) {
                StudentInfo info = studentInfos.get(i);
                this.filterLabelModels.add(new FilterLabelModel(info.getGrade_number() + "", info.getGrade_name(), ids.contains(info.getGrade_number() + "")));
            }
        }
    }

    public void setDataWithErrorTypes(List<ErrorTypesInfo.DataBean> data, List<ErrorTypesInfo.DataBean> initSelectTypes) {
        this.filterLabelModels = new ArrayList<>();
        // Same id-set matching as the grade setter, keyed by question_type turned into a string.
        HashSet<String> ids = new HashSet<>();
        if (initSelectTypes != null) {
            for (ErrorTypesInfo.DataBean info : initSelectTypes) {
                ids.add(info.getQuestion_type() + "");
            }
        }
        if (data != null) {
            for (ErrorTypesInfo.DataBean info : data) {
                this.filterLabelModels.add(new FilterLabelModel(info.getQuestion_type() + "", info.getQuestion_name(), ids.contains(info.getQuestion_type() + "")));
            }
        }
    }

    public void changeSelectedLabel(int i, boolean onlySingle) {
        // An index at or past the end is ignored, and so is a tap while no data is set.
        if (filterLabelModels == null || i >= filterLabelModels.size()) {
            return;
        }
        FilterLabelModel model = filterLabelModels.get(i);
        // Toggling comes before clearing the others, so with [A selected, B] a tap on position 1
        // gives [A cleared, B selected], while a tap on A leaves nothing selected.
        model.setSelected(!model.isSelected());
        if (onlySingle) {
            for (int i1 = 0; i1 < filterLabelModels.size(); i1++) {
                if (i1 != i)
                    filterLabelModels.get(i1).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    //获取当前选中的id列表
    public ArrayList<String> getSelectedIds() {
        // Always returns a non-null list, in adapter order.
        ArrayList<String> selecteds = new ArrayList<>();
        if (filterLabelModels == null || filterLabelModels.isEmpty()) {
            return selecteds;
        }
        for (FilterLabelModel labelModel : filterLabelModels) {
            if (labelModel.isSelected()) {
                selecteds.add(labelModel.getId());
            }
        }

        return selecteds;
    }

    //获取当前选中的对象列表
    public ArrayList<FilterLabelModel> getSelectedModel() {
        ArrayList<FilterLabelModel> selecteds = new ArrayList<>();
        if (filterLabelModels == null || filterLabelModels.isEmpty()) {
            return selecteds;
        }
        for (FilterLabelModel labelModel : filterLabelModels) {
            if (labelModel.isSelected()) {
                selecteds.add(labelModel);
            }
        }

        return selecteds;
    }

    @Override
    public int getCount() {
        return filterLabelModels == null ? 0 : filterLabelModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the label model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleAdapterHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent; the holder stored in the tag lets recycled rows skip
            // the view lookups.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_subject_txt, null);
            holder = new SimpleAdapterHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SimpleAdapterHolder) convertView.getTag();
        }
        TextView tvSubject= (TextView) holder.getView(R.id.tvSubject);
        ImageView imgSelected= (ImageView) holder.getView(R.id.imgSelected);

        tvSubject.setText(filterLabelModels.get(position).getName());
        boolean selected = filterLabelModels.get(position).isSelected();
        // Selection is shown only through the text view's selected state; the check image stays
        // hidden on every row.
        tvSubject.setSelected(selected);
        imgSelected.setVisibility(View.INVISIBLE);

        return convertView;
    }
}
