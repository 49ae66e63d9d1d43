/*
 * Lets the user edit the filters for the own-questions list, pre-filled from the caller's intent
 * extras. On confirm, it checks that a subject and a grade are chosen, then packs the first chosen
 * subject and grade with the other filters into an intent for MyErrorsActivity. If the screen was
 * opened from that activity, the intent goes back as a RESULT_OK result; otherwise it starts the
 * list and closes itself. The add-similar flag and the existing IDs are passed through unchanged,
 * so the list keeps its mode.
 */
package com.lw.a59wrong_t.ui.myErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lw.a59wrong_t.model.FilterLabelModel;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.Subject;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.lwErrors.LwErrorsFilterActivityView;
import com.lw.a59wrong_t.utils.common.T;

import java.io.Serializable;
import java.util.ArrayList;

public class MyErrorsFilterActivity extends BaseActivity implements
        LwErrorsFilterActivityView.FilterListener {
    private LwErrorsFilterActivityView lwFilterActivityView;
    private boolean addMySimilarErrors; //教案批次调用
    private ArrayList<Integer> existsIDs; //已经在教案中的题目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lwFilterActivityView = new LwErrorsFilterActivityView(this);
        lwFilterActivityView.hasPaperTypeAndKnowledge(true);
        lwFilterActivityView.hasLayoutSearch(false);
        lwFilterActivityView.setFilterListener(this);
        setContentView(lwFilterActivityView.getRootView());
        setExistsFilters();
    }

    private void setExistsFilters() {
        // Kept in fields only so onClickOK can hand them back; the other extras are used once to
        // fill the view.
        addMySimilarErrors = getIntent().getBooleanExtra("addMySimilarErrors", false);
        existsIDs = getIntent().getIntegerArrayListExtra("existsIDs");

        Subject subject = (Subject) getIntent().getSerializableExtra("subject");
        StudentInfo grade = (StudentInfo) getIntent().getSerializableExtra("grade");
        ArrayList<ErrorTypesInfo.DataBean> selectedTypes = (ArrayList<ErrorTypesInfo.DataBean>) getIntent().getSerializableExtra("errorTypes");
        ArrayList<FilterLabelModel> selectedHardLevels = (ArrayList<FilterLabelModel>) getIntent().getSerializableExtra("hardlevels");
        String year = getIntent().getStringExtra("year");
        ArrayList<String> knowNumList = getIntent().getStringArrayListExtra("knowNumList");
        ArrayList<String> knowNameList = getIntent().getStringArrayListExtra("knowNameList");
        ArrayList<FilterLabelModel> paperTypes = (ArrayList<FilterLabelModel>) getIntent().getSerializableExtra("paperTypes");

        // The add-similar flag doubles as the view's fixed-subject setting, and the keyword is
        // passed as null since the search layout is hidden.
        lwFilterActivityView.setFixSubject(addMySimilarErrors);
        lwFilterActivityView.setConditions((String)null,subject,grade,selectedTypes,selectedHardLevels,knowNumList,knowNameList,year,paperTypes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens opened by the filter view go back to it to update its selections.
        if(lwFilterActivityView != null){
            lwFilterActivityView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClickOK(View view, String keywords, ArrayList<Subject> selectedSubjects, ArrayList<StudentInfo> selectedGrades, ArrayList<ErrorTypesInfo.DataBean> selectedErrorTypes, ArrayList<FilterLabelModel> selectedHardLevels, String year, ArrayList<FilterLabelModel> selectedPaperTypes, ArrayList<String> knowNumList, ArrayList<String> knowNameList) {
        // The list request dereferences both subject and grade, so both must be chosen before
        // leaving.
        if(selectedSubjects == null || selectedSubjects.isEmpty()){
            T.tOnTop("请先选择科目");
            return;
        }
        if(selectedGrades == null || selectedGrades.isEmpty()){
            T.tOnTop("请先选择年级");
            return;
        }
        Intent intent = new Intent(this,MyErrorsActivity.class);
        // Only the first selected subject and the first selected grade are forwarded, because the
        // list filters by a single subject and a single grade.
        intent.putExtra("subject",selectedSubjects.get(0));
        intent.putExtra("grade",(Serializable) selectedGrades.get(0));
        intent.putExtra("errorTypes",selectedErrorTypes);
        intent.putExtra("hardlevels",selectedHardLevels);
        intent.putExtra("year",year);
        intent.putExtra("addMySimilarErrors",addMySimilarErrors);
        intent.putExtra("existsIDs",existsIDs);
        intent.putExtra("knowNumList",knowNumList);
        intent.putExtra("knowNameList",knowNameList);

        //判定是否从MyErrorsActivity跳转
        if(MyErrorsActivity.class.getName().equals(getStartFromActivity())){
            // The caller reads this intent in its onActivityResult and reloads page 1 with the new
            // filters.
            setResult(RESULT_OK,intent);
            finish(); //从MyErrorsActivity跳转而来,直接关闭,不必再次跳转
        }else{
            // When opened from elsewhere, a new list screen is started, and this screen closes so
            // that back does not return to it.
            startActivity(intent);
            finish();
        }
    }
}
