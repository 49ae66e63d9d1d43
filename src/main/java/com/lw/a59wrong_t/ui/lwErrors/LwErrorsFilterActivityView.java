/*
 * Holds a set of question filter conditions: keywords, subjects, grades, error types, difficulty
 * levels, a date, paper types and knowledge points. It shows them as text rows in an inflated
 * layout and passes them to a FilterListener when the header's right button is tapped. Tapping a
 * row opens a picker activity through the host's startActivityForResult, using that row's own
 * request code. The host must forward its onActivityResult here so the picked values are stored
 * and redrawn. A new subject or grade clears the error types and knowledge points, and those two
 * pickers will not open until both a subject and a grade are set.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.FilterLabelModel;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.Subject;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.prepareErrors.KnowledgeList2Activity;
import com.lw.a59wrong_t.ui.search.SearchAllActivity;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;

/**
 * Not an Activity itself: it wraps a BaseActivity, which must display getRootView() and pass its
 * activity results to onActivityResult below.
 */
public class LwErrorsFilterActivityView implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in the constructor, so every id must exist in
     * activity_lw_filter; they are null before binding.
     */
    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.layoutFilters)
    LinearLayout layoutFilters;
    @BindView(R.id.layoutSearch)
    LinearLayout layoutSearch;
    @BindView(R.id.tvKeywords)
    TextView tvKeywords;
    @BindView(R.id.layoutChooseSubject)
    LinearLayout layoutChooseSubject;
    @BindView(R.id.tvSubjects)
    TextView tvSubjects;
    @BindView(R.id.layoutGrade)
    LinearLayout layoutGrade;
    @BindView(R.id.tvGrade)
    TextView tvGrade;
    @BindView(R.id.layoutErrorType)
    LinearLayout layoutErrorType;
    @BindView(R.id.tvErrorsType)
    TextView tvErrorsType;
    @BindView(R.id.layoutHardLevel)
    LinearLayout layoutHardLevel;
    @BindView(R.id.tvHardLevel)
    TextView tvHardLevel;
    @BindView(R.id.layoutDate)
    LinearLayout layoutDate;
    @BindView(R.id.tvDate)
    TextView tvDate;
    /**
     * Divider lines that hasPaperTypeAndKnowledge hides and shows together with the knowledge and
     * paper type rows.
     */
    @BindView(R.id.viewLineAboveLayoutKnowledge)
    View viewLineAboveLayoutKnowledge;
    @BindView(R.id.layoutKnowledge)
    LinearLayout layoutKnowledge;
    @BindView(R.id.tvKnowledge)
    TextView tvKnowledge;
    @BindView(R.id.viewLineAboveLayoutPaperType)
    View viewLineAboveLayoutPaperType;
    @BindView(R.id.layoutPaperType)
    LinearLayout layoutPaperType;
    /**
     * Displays the paper type selection; the id and field name are spelled tvPagerType.
     */
    @BindView(R.id.tvPagerType)
    TextView tvPagerType;
    @BindView(R.id.btnReset)
    TextView btnReset;

    private BaseActivity activity;
    private View rootView;

    /**
     * Null means no condition is set. Pickers return these lists under the "data" extra, and they
     * are passed unchanged to the next picker and to the listener.
     */
    private ArrayList<Subject> selectedSubjects;
    private ArrayList<StudentInfo> selectedGrades;
    private ArrayList<ErrorTypesInfo.DataBean> selectedTypes;
    private ArrayList<FilterLabelModel> selectedHardLevels;
    private ArrayList<FilterLabelModel> selectedPaperTypes;
    /**
     * Kept as the raw string the date picker returns and written straight into tvDate.
     */
    private String keywords;
    private String year;
    /**
     * Set together from the knowledge picker and cleared together. Only the names are displayed,
     * but both lists go to the listener.
     */
    private ArrayList<String> knowNumList;
    private ArrayList<String> knowNameList;

    private FilterListener filterListener;

    /**
     * Results are matched only by these codes (120 to 127), so the host activity must not use any
     * of them for its own requests.
     */
    private int request_code_for_keywords = 120;
    private int request_code_for_subject = 121;
    private int request_code_for_grade = 122;
    private int request_code_for_error_type = 123;
    private int request_code_for_hard_level = 124;
    private int request_code_for_knowledge = 125;
    private int request_code_for_date = 126;
    private int request_code_for_paper_type = 127;

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * The order matters: the layout is inflated and bound before initHeader and
     * setConditionsDisplay touch the views. At this point every condition is null, so all rows
     * start empty until setConditions is called.
     */
    public LwErrorsFilterActivityView(BaseActivity activity) {
        this.activity = activity;
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_lw_filter, null);
        ButterKnife.bind(this, rootView);
        initHeader();
        setConditionsDisplay();
        addEvent();
    }

    private void addEvent() {
        layoutSearch.setOnClickListener(this);
        layoutChooseSubject.setOnClickListener(this);
        layoutGrade.setOnClickListener(this);
        layoutErrorType.setOnClickListener(this);
        layoutHardLevel.setOnClickListener(this);
        layoutDate.setOnClickListener(this);
        layoutKnowledge.setOnClickListener(this);
        layoutPaperType.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    /**
     * Shows or hides both the knowledge and paper type rows with their dividers. Hidden rows keep
     * their values, and those values are still passed to the listener.
     */
    public void hasPaperTypeAndKnowledge(boolean hasPaperTypeAndKnowledge) {
        if (hasPaperTypeAndKnowledge) {
            viewLineAboveLayoutPaperType.setVisibility(View.VISIBLE);
            layoutPaperType.setVisibility(View.VISIBLE);
            viewLineAboveLayoutKnowledge.setVisibility(View.VISIBLE);
            layoutKnowledge.setVisibility(View.VISIBLE);
        } else {
            viewLineAboveLayoutPaperType.setVisibility(View.GONE);
            layoutPaperType.setVisibility(View.GONE);
            viewLineAboveLayoutKnowledge.setVisibility(View.GONE);
            layoutKnowledge.setVisibility(View.GONE);
        }
    }

    public void hasLayoutSearch(boolean hasLayoutSearch) {
        layoutSearch.setVisibility(hasLayoutSearch ? View.VISIBLE : View.GONE);
    }

    /**
     * When true, the subject row refuses to open its picker and reset keeps the current subjects,
     * so call this before the user can interact.
     */
    public void setFixSubject(boolean fixSubject) {
        this.fixSubject = fixSubject;
    }

    private boolean fixSubject = false;

    /**
     * Presets the conditions. The subject and grade are appended to any existing lists, which are
     * created on first use, and a null subject or grade leaves its list untouched. Every other
     * argument replaces its field, including with null. Example: passing subject S and a null
     * grade gives selectedSubjects [S] and leaves the grades unchanged.
     */
    public void setConditions(String keywords,
                              Subject subject,
                              StudentInfo studentInfo,
                              ArrayList<ErrorTypesInfo.DataBean> selectedTypes,
                              ArrayList<FilterLabelModel> selectedHardLevels,
                              ArrayList<String> knowNumList,
                              ArrayList<String> knowNameList,
                              String year,
                              ArrayList<FilterLabelModel> selectedPaperTypes) {
        this.keywords = keywords;
        if (subject != null) {
            if (selectedSubjects == null) selectedSubjects = new ArrayList<>();
            selectedSubjects.add(subject);
        }
        if (studentInfo != null) {
            if (selectedGrades == null) selectedGrades = new ArrayList<>();
            selectedGrades.add(studentInfo);
        }
        this.selectedTypes = selectedTypes;
        this.selectedHardLevels = selectedHardLevels;
        this.knowNumList = knowNumList;
        this.knowNameList = knowNameList;
        this.year = year;
        this.selectedPaperTypes = selectedPaperTypes;
        setConditionsDisplay();
    }

    /**
     * Back finishes the activity without calling the listener; only the right button delivers the
     * conditions.
     */
    private void initHeader() {
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        headerTitleLayout.setTitle("试题筛选");
        headerTitleLayout.onClickRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping the button does nothing. The date is read from
                // tvDate rather than year, and TextView shows null as empty, so an unset year
                // arrives as "".
                if (filterListener != null)
                    filterListener.onClickOK(view,
                            keywords, selectedSubjects, selectedGrades, selectedTypes, selectedHardLevels,
                            tvDate.getText().toString(), selectedPaperTypes, knowNumList, knowNameList);
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Dispatches by view id. Each picker gets the current selection so it can start from it, and
     * its result comes back through onActivityResult.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.layoutSearch:
                intent = new Intent(activity, SearchAllActivity.class);
                // Passed even when null.
                intent.putExtra("str_name", keywords);
                activity.startActivityForResult(intent, request_code_for_keywords);
                break;
            case R.id.layoutChooseSubject:
                // A fixed subject stops here after calling T.tOnTop, so the picker is never
                // opened.
                if (fixSubject) {
                    T.tOnTop("科目不可改");
                    break;
                }
                intent = new Intent(activity, ChooseSubjectActivity.class);
                if (selectedSubjects != null) {
                    intent.putExtra("data", selectedSubjects);
                }
                activity.startActivityForResult(intent, request_code_for_subject);
                break;
            case R.id.layoutGrade:
                intent = new Intent(activity, ChooseGradeActivity.class);
                if (selectedGrades != null) {
                    intent.putExtra("data", selectedGrades);
                }
                activity.startActivityForResult(intent, request_code_for_grade);
                break;
            case R.id.layoutErrorType:
                // Both checks are needed because the picker is given the first subject's id and
                // the first grade's education phase; without them get(0) would fail. Only index 0
                // is used even when several subjects or grades are selected.
                if (selectedSubjects == null || selectedSubjects.isEmpty()) {
                    T.t("请先选择科目");
                    break;
                }
                if (selectedGrades == null || selectedGrades.isEmpty()) {
                    T.t("请先选择年级");
                    break;
                }
                intent = new Intent(activity, ChooseErrorTypesActivity.class);
                if (selectedTypes != null) {
                    intent.putExtra("data", selectedTypes);
                }
                // The raw getId value is passed here, while the knowledge row passes
                // SimpleTools.getInt of the same id, so the two extras differ in type.
                intent.putExtra("subject_id", selectedSubjects.get(0).getId());
                intent.putExtra("education_phase", selectedGrades.get(0).getEducation_phase());
                activity.startActivityForResult(intent, request_code_for_error_type);
                break;
            case R.id.layoutHardLevel:
                intent = new Intent(activity, ChooseHardLevelActivity.class);
                if (selectedHardLevels != null) {
                    intent.putExtra("data", selectedHardLevels);
                }
                activity.startActivityForResult(intent, request_code_for_hard_level);
                break;
            case R.id.layoutDate:
                intent = new Intent(activity, ChooseDateActivity.class);
                // Passed even when year is null.
                intent.putExtra("date", year);
                activity.startActivityForResult(intent, request_code_for_date);
                break;
            case R.id.layoutPaperType:
                intent = new Intent(activity, ChoosePaperTypesActivity.class);
                if (selectedPaperTypes != null) {
                    intent.putExtra("data", selectedPaperTypes);
                }
                activity.startActivityForResult(intent, request_code_for_paper_type);
                break;
            case R.id.layoutKnowledge:
                if (selectedSubjects == null || selectedSubjects.isEmpty()) {
                    T.t("请先选择科目");
                    break;
                }
                if (selectedGrades == null || selectedGrades.isEmpty()) {
                    T.t("请先选择年级");
                    break;
                }
                intent = new Intent(activity, KnowledgeList2Activity.class);
                // The knowledge picker is given the current lists under knowNumList and
                // knowNameList but returns them under different keys.
                if (knowNumList != null) {
                    intent.putExtra("knowNumList", knowNumList);
                }
                if (knowNameList != null) {
                    intent.putExtra("knowNameList", knowNameList);
                }
                intent.putExtra("subject_id", SimpleTools.getInt(selectedSubjects.get(0).getId()));
                intent.putExtra("education_phase", selectedGrades.get(0).getEducation_phase());
                activity.startActivityForResult(intent, request_code_for_knowledge);
                break;
            case R.id.btnReset:
                resetConditions();
                break;
        }
    }

    /**
     * Clears every condition and redraws the rows. It does not call the listener, so nothing is
     * applied until OK is tapped.
     */
    private void resetConditions() {
        keywords = null;
        if (!fixSubject) // 科目固定时不能清空
            selectedSubjects = null;
        selectedGrades = null;
        selectedTypes = null;
        selectedHardLevels = null;
        selectedPaperTypes = null;
        year = null;
        knowNumList = null;
        knowNameList = null;
        setConditionsDisplay();
    }

    // 显示筛选条件
    private void setConditionsDisplay() {
        tvKeywords.setText(keywords);
        setSubjectTextView();
        setGradeTextView();
        setErrorsTypeTextView();
        setHardLevelTextView();
        tvDate.setText(year);
        setPaperTypeTextView();
        setKnowledgeTextView();
    }

    // 试卷类型
    private void setPaperTypeTextView() {
        // Joins names with a comma added only once the builder is non-empty, so [A, B] becomes
        // "A,B" with no trailing comma, and an empty or null list gives "".
        StringBuilder tvPaperTypeDesc = new StringBuilder();
        if (selectedPaperTypes != null) {
            for (FilterLabelModel filterLabelModel : selectedPaperTypes) {
                if (tvPaperTypeDesc.length() > 0) {
                    tvPaperTypeDesc.append(",");
                }
                tvPaperTypeDesc.append(filterLabelModel.getName());
            }
        }
        tvPagerType.setText(tvPaperTypeDesc.toString());
    }

    // 知识点
    private void setKnowledgeTextView() {
        // Knowledge names are joined with line breaks instead of commas, one name per line.
        StringBuilder tvKnowledgeDesc = new StringBuilder();
        if (knowNameList != null) {
            for (String tempStr : knowNameList) {
                if (tvKnowledgeDesc.length() > 0) {
                    tvKnowledgeDesc.append("\n");
                }
                tvKnowledgeDesc.append(tempStr);
            }
        }
        tvKnowledge.setText(tvKnowledgeDesc.toString());
    }

    // 难度
    private void setHardLevelTextView() {
        StringBuilder tvHardLevelDesc = new StringBuilder();
        if (selectedHardLevels != null) {
            for (FilterLabelModel filterLabelModel : selectedHardLevels) {
                if (tvHardLevelDesc.length() > 0) {
                    tvHardLevelDesc.append(",");
                }
                tvHardLevelDesc.append(filterLabelModel.getName());
            }
        }
        tvHardLevel.setText(tvHardLevelDesc.toString());
    }

    // 科目
    private void setSubjectTextView() {
        StringBuilder tvSubjectsDesc = new StringBuilder();
        if (selectedSubjects != null) {
            for (Subject subject : selectedSubjects) {
                if (tvSubjectsDesc.length() > 0) {
                    tvSubjectsDesc.append(",");
                }
                tvSubjectsDesc.append(subject.getName());
            }
        }
        tvSubjects.setText(tvSubjectsDesc.toString());
    }

    // 年级
    private void setGradeTextView() {
        StringBuilder tvGradeDesc = new StringBuilder();
        if (selectedGrades != null) {
            for (StudentInfo studentInfo : selectedGrades) {
                if (tvGradeDesc.length() > 0) {
                    tvGradeDesc.append(",");
                }
                tvGradeDesc.append(studentInfo.getGrade_name());
            }
        }
        tvGrade.setText(tvGradeDesc.toString());
    }

    // 错误类型
    private void setErrorsTypeTextView() {
        StringBuilder tvErrorsTypeDesc = new StringBuilder();
        if (selectedTypes != null) {
            for (ErrorTypesInfo.DataBean errorsType : selectedTypes) {
                if (tvErrorsTypeDesc.length() > 0) {
                    tvErrorsTypeDesc.append(",");
                }
                tvErrorsTypeDesc.append(errorsType.getQuestion_name());
            }
        }
        tvErrorsType.setText(tvErrorsTypeDesc.toString());
    }

    /**
     * Each branch checks both its request code and RESULT_OK, so a cancelled picker leaves the
     * state unchanged. The list casts are unchecked and rely on each picker returning the matching
     * type under "data".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == request_code_for_keywords && resultCode == Activity.RESULT_OK) {
            keywords = data.getStringExtra("searchContent");
            setConditionsDisplay();
        }
        if (requestCode == request_code_for_subject && resultCode == Activity.RESULT_OK) {
            selectedSubjects = (ArrayList<Subject>) data.getSerializableExtra("data");
            // Error types and knowledge points were chosen using the old subject id, so they are
            // cleared when the subject changes.
            selectedTypes = null;
            knowNameList = null;
            knowNumList = null;
            setConditionsDisplay();
        }
        if (requestCode == request_code_for_grade && resultCode == Activity.RESULT_OK) {
            selectedGrades = (ArrayList<StudentInfo>) data.getSerializableExtra("data");
            // They depend on the grade's education phase as well, so a grade change clears them
            // too.
            selectedTypes = null;
            knowNameList = null;
            knowNumList = null;
            setConditionsDisplay();
        }
        if (requestCode == request_code_for_error_type && resultCode == Activity.RESULT_OK) {
            selectedTypes = (ArrayList<ErrorTypesInfo.DataBean>) data.getSerializableExtra("data");
            setConditionsDisplay();
        }
        if (requestCode == request_code_for_hard_level && resultCode == Activity.RESULT_OK) {
            selectedHardLevels = (ArrayList<FilterLabelModel>) data.getSerializableExtra("data");
            setConditionsDisplay();
        }
        if (requestCode == request_code_for_knowledge && resultCode == Activity.RESULT_OK) {
            // The picker returns the lists under "numList" and "nameList", not the keys used when
            // it was started.
            knowNumList = data.getStringArrayListExtra("numList");
            knowNameList = data.getStringArrayListExtra("nameList");
            setConditionsDisplay();
        }
        if (requestCode == request_code_for_date && resultCode == Activity.RESULT_OK) {
            year = data.getStringExtra("data");
            // Only the date row is refreshed here, because no other row depends on year.
            tvDate.setText(year);
        }
        if (requestCode == request_code_for_paper_type && resultCode == Activity.RESULT_OK) {
            selectedPaperTypes = (ArrayList<FilterLabelModel>) data.getSerializableExtra("data");
            setConditionsDisplay();
        }
    }

    /**
     * knowIntList receives knowNumList and knowStrList receives knowNameList, in the order
     * onClickOK is called in initHeader.
     */
    public interface FilterListener {
        void onClickOK(View v, String keywords, ArrayList<Subject> subjects, ArrayList<StudentInfo> grades,
                       ArrayList<ErrorTypesInfo.DataBean> questionTypes, ArrayList<FilterLabelModel> hardLevels,
                       String date, ArrayList<FilterLabelModel> paperTypes,
                       ArrayList<String> knowIntList, ArrayList<String> knowStrList);
    }

}
