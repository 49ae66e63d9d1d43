/*
 * Fetches a list of student grade entries and lets the user pick from them, returning the matching
 * entries to the caller. The previous choice comes in the "data" extra and goes to the adapter to
 * pre-mark labels once the response arrives; until then the grid shows an empty list. Confirm
 * returns the chosen StudentInfo list under "data" with RESULT_OK.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryStudentInfo;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.StudentList;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年级
 */
public class ChooseGradeActivity extends BaseActivity {

    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.gridView)
    GridView gridView;
    private HttpQueryStudentInfo httpQueryStudentInfo;
    private FilterLabelAdapter gradeAdapter;
    private List<StudentInfo> allStudentInfos;
    /**
     * Null when the caller sends no "data" extra; used only to pre-mark grades.
     */
    private ArrayList<StudentInfo> selectedStudentInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedStudentInfos = (ArrayList<StudentInfo>) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_choose_subject);
        ButterKnife.bind(this);
        initHeader();
        // The adapter has to exist before getData, whose callback calls setDataWithGrade on it.
        initGridView();
        getData();
    }

    private void getData() {
        loadingView.show();
        if (httpQueryStudentInfo == null) {
            // Built and registered with autoCancelHttp only on the first call; its constructor
            // argument is fixed here.
            httpQueryStudentInfo = new HttpQueryStudentInfo(3);
            autoCancelHttp(httpQueryStudentInfo);
        }
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
            @Override
            public void onSuccess(StudentList studentList) {
                super.onSuccess(studentList);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(studentList)) {
                    allStudentInfos = studentList.getData();
                    gradeAdapter.setDataWithGrade(allStudentInfos, selectedStudentInfos);
                    gradeAdapter.notifyDataSetChanged();
                } else {
                    // A non-success response closes the screen, so the caller gets no result.
                    T.t("获取数据失败~");
                    finish();
                }
            }

            // A failed request also just dismisses the loader and closes.
            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                finish();
            }
        });
        httpQueryStudentInfo.request();
    }

    private void initGridView() {
        allStudentInfos = new ArrayList<>();
        gradeAdapter = new FilterLabelAdapter(null, this);
        gradeAdapter.setDataWithGrade(allStudentInfos, null);
        gridView.setAdapter(gradeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The second argument is always true here, while the other pickers read it from a
                // singleMode extra.
                gradeAdapter.changeSelectedLabel(i, true);
            }
        });
    }

    private void initHeader() {
        headerTitleLayout.setTitle("选择年级");
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerTitleLayout.onClickRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> selectedIds = gradeAdapter.getSelectedIds();
                ArrayList<StudentInfo> selectedGrades=new ArrayList<>();
                if (allStudentInfos!=null){
                    // Selected ids are grade numbers as text, and every entry whose grade number
                    // is among them is returned, so two entries sharing a grade number both come
                    // back. Before any response, allStudentInfos is the empty list from
                    // initGridView and the result is empty.
                    for (StudentInfo studentInfo:allStudentInfos){
                        if (selectedIds != null && selectedIds.contains(studentInfo.getGrade_number()+""))
                            selectedGrades.add(studentInfo);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("data",selectedGrades);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
