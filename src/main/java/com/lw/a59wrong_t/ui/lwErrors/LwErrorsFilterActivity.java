/*
 * Hosts a filter screen whose UI and state live in LwErrorsFilterActivityView. The activity wires
 * that view up, preloads it with earlier choices taken from the intent, forwards activity results
 * to it and handles its OK callback. On OK it checks that a subject and a grade were picked. It
 * then packs the first of each, plus the other criteria, into an intent for LwErrorsActivity2
 * under the same extra keys it reads on start. That intent becomes the result when the caller was
 * LwErrorsActivity2, and otherwise starts that screen; either way this screen then finishes.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lw.a59wrong_t.model.FilterLabelModel;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.Subject;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选条件页
 */
public class LwErrorsFilterActivity extends BaseActivity implements LwErrorsFilterActivityView.FilterListener{

    /**
     * Owns the whole content view, so it must exist before setContentView and before any results
     * are forwarded.
     */
    private LwErrorsFilterActivityView lwFilterActivityView;
    private boolean addLwSimilarErrors; // 是否是 添加同类错题来源科目
    /**
     * Read from the incoming intent and sent on unchanged in the outgoing one; null if the extra
     * was absent.
     */
    private ArrayList<Integer> existsIDs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is configured and given its listener first, so that the earlier choices in
        // setExistsFilters are applied to a view that is already set up.
        lwFilterActivityView = new LwErrorsFilterActivityView(this);
        lwFilterActivityView.hasPaperTypeAndKnowledge(true);
        lwFilterActivityView.hasLayoutSearch(true);
        lwFilterActivityView.setFilterListener(this);
        setContentView(lwFilterActivityView.getRootView());
        setExistsFilters();
    }

    /**
     *
     * 设置之前被选的
     */
    private void setExistsFilters() {
        String keywords = getIntent().getStringExtra("keywords");
        Subject selectedSubject = (Subject) getIntent().getSerializableExtra("subject");
        StudentInfo selectedGrade = (StudentInfo) getIntent().getSerializableExtra("grade");
        // Each extra read here is null when the caller did not supply it, and is passed to
        // setConditions as is.
        ArrayList<ErrorTypesInfo.DataBean> selectedTypes = (ArrayList<ErrorTypesInfo.DataBean>) getIntent().getSerializableExtra("errorTypes");
        ArrayList<FilterLabelModel> selectedHardLevels = (ArrayList<FilterLabelModel>) getIntent().getSerializableExtra("hardlevels");
        ArrayList<String> knowNumList = getIntent().getStringArrayListExtra("knowNumList");
        ArrayList<String> knowNameList = getIntent().getStringArrayListExtra("knowNameList");
        String selectedYear = getIntent().getStringExtra("year");
        ArrayList<FilterLabelModel> selectedPaperTypes = (ArrayList<FilterLabelModel>) getIntent().getSerializableExtra("paperTypes");

        addLwSimilarErrors = getIntent().getBooleanExtra("addLwSimilarErrors", false); // 是否是 添加同类错题来源科目
        existsIDs = getIntent().getIntegerArrayListExtra("existsIDs");

        lwFilterActivityView.setFixSubject(addLwSimilarErrors);

        lwFilterActivityView.setConditions(keywords, selectedSubject, selectedGrade, selectedTypes, selectedHardLevels, knowNumList, knowNameList, selectedYear, selectedPaperTypes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the view because it holds the filter UI; the guard skips them if the view
        // was never created.
        if (lwFilterActivityView != null) {
            lwFilterActivityView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClickOK(View view, String keywords, ArrayList<Subject> selectedSubjects
            , ArrayList<StudentInfo> selectedGrades, ArrayList<ErrorTypesInfo.DataBean> selectedTypes
            , ArrayList<FilterLabelModel> selectedHardLevels
            , String selectedYear, ArrayList<FilterLabelModel> selectedPaperTypes
            , ArrayList<String> knowledgesNum, ArrayList<String> knowledgeNames) {

        // Null or empty lists stop here with a toast and leave the screen open for another try.
        if (selectedSubjects == null || selectedSubjects.isEmpty()){
            T.tOnTop("请先选择科目");
            return;
        }

        if (selectedGrades == null || selectedGrades.isEmpty()){
            T.tOnTop("请先选择年级");
            return;
        }
        Intent intent = new Intent(this, LwErrorsActivity2.class);
        intent.putExtra("keywords", keywords);
        // Only the first pick is sent, so with subjects [Math, Physics] just Math reaches
        // LwErrorsActivity2.
        intent.putExtra("subject", selectedSubjects.get(0));
        // The cast selects the Serializable overload of putExtra, to match how the grade is read
        // back with getSerializableExtra.
        intent.putExtra("grade", (Serializable) selectedGrades.get(0));
        intent.putExtra("errorTypes", selectedTypes);
        intent.putExtra("hardlevels", selectedHardLevels);
        intent.putExtra("year", selectedYear);
        intent.putExtra("paperTypes", selectedPaperTypes);
        intent.putExtra("knowNumList", knowledgesNum);
        intent.putExtra("knowNameList", knowledgeNames);
        // The mode flag and IDs pass through so the next screen runs in the same mode this one was
        // opened with.
        intent.putExtra("addLwSimilarErrors", addLwSimilarErrors);
        intent.putExtra("existsIDs", existsIDs);

        // When the recorded caller is LwErrorsActivity2, the filters go back to it as a result;
        // otherwise a new LwErrorsActivity2 is started.
        if (LwErrorsActivity2.class.getName().equals(getStartFromActivity())) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            startActivity(intent);
            finish();
        }
    }

}
