/*
 * Lets the user pick knowledge-point types (multi-select from four fixed labels) or an education
 * phase (single-select from a list fetched from the server), depending on the "intentType" extra.
 * getIntentData restores the previous selection into numList as grid positions. initView and
 * getDatas then choose which grid to show and fill it. Taps in onItemClick change numList and push
 * it to the matching adapter. On confirm, getCheckedData turns the stored positions into labels or
 * StudentInfo objects, and these are returned with the positions through setResult.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.ErrorTypeAdapter;
import com.lw.a59wrong_t.adapter.ErrorTypeGradeAdapter;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryStudentInfo;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.StudentList;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

public class ErrorTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView title_center_tv;
    private ImageView title_left_iv;
    private TextView title_right_tv;
    private TextView top_tv;
    private GridView type_gv, grade_gv;
    private List<String> errortypeList = new ArrayList<>();
    /**
     * Selected grid positions, not ids. For types they index errortypeList; for grades they index
     * gradeList.
     */
    private ArrayList<Integer> numList = new ArrayList<>();
    private List<StudentInfo> gradeList = new ArrayList<>();
    private ArrayList<StudentInfo> checkGradeList = new ArrayList<>();
    /**
     * Both check lists may be seeded from the intent, but getCheckedData rebuilds them from
     * numList before they are returned.
     */
    private ArrayList<String> checkErrortypeList = new ArrayList<>();

    private ErrorTypeAdapter errortypeAdapter;
    private ErrorTypeGradeAdapter errorGradeAdpater;
    private Intent intent;
    private int curPosition, intentType, education_phase;
    private boolean isChecked;
    private HttpQueryStudentInfo httpQueryStudentInfo;
    private FrameLayout errorFl;
    private ErrorInfoView errorInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_type);
        getIntentData();
        initView();
        getDatas();
    }

    private void getIntentData() {
        intent = getIntent();
        intentType = intent.getIntExtra("intentType", 0); // 0默认  1 选择知识点类型 2 选择学生年级
        if (intentType == 1) {
            // numList is replaced only when the extra exists; otherwise the empty list from the
            // field initializer is kept.
            if (intent.getIntegerArrayListExtra("typeNumList") != null) {
                numList = intent.getIntegerArrayListExtra("typeNumList");
            }
        } else if (intentType == 2) {
            if (intent.getIntegerArrayListExtra("gradeNumList") != null) {
                numList = intent.getIntegerArrayListExtra("gradeNumList");
            }
        }
        // The default is the field's current value, which is still 0 at this point.
        education_phase = intent.getIntExtra("education_phase", education_phase);
        if (intent.getParcelableArrayListExtra("gradeList") != null) {
            checkGradeList = intent.getParcelableArrayListExtra("gradeList");
        }
        if (intent.getStringArrayListExtra("errortypeList") != null) {
            checkErrortypeList = intent.getStringArrayListExtra("errortypeList");
        }
    }

    private void initView() {
        title_center_tv = (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        if (intentType == 1) {
            title_center_tv.setText(R.string.selet_errors_type);
        } else {
            title_center_tv.setText(R.string.selet_education_phase);
        }
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        title_right_tv = (TextView) findViewById(R.id.title_right_text);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.ok_text);
        title_right_tv.setOnClickListener(this);
        top_tv = (TextView) findViewById(R.id.error_title_tv);
        type_gv = (GridView) findViewById(R.id.error_type_gv_type);
        grade_gv = (GridView) findViewById(R.id.error_grade_gv_type);
        grade_gv.setOnItemClickListener(this);
        type_gv.setOnItemClickListener(this);
        errorFl = (FrameLayout) findViewById(R.id.errorFl);
        errorInfoView = new ErrorInfoView(this, errorFl);
    }

    private void getDatas() {
        if (intentType == 1) {
            getTypeData();
        } else {
            getGradeData();
        }
    }

    private void getGradeData() {
        top_tv.setText(R.string.education_phase);
        type_gv.setVisibility(View.GONE);
        grade_gv.setVisibility(View.VISIBLE);
        loadGradeList();
    }

    private void loadGradeList() {
        loadingView.show();
        errorInfoView.dismiss();
        // The constructor argument 4 selects the query variant; its meaning is not explained here.
        httpQueryStudentInfo = new HttpQueryStudentInfo(4);

        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
            @Override
            public void onSuccess(final StudentList data) {
                super.onSuccess(data);
                loadingView.dismiss();
                // An empty or missing list is treated the same as a failed request: an error view
                // is shown with a retry that calls loadGradeList again.
                if (data != null && data.getData() != null && data.getData().size() != 0) {
                    gradeList = data.getData();
                    errorGradeAdpater = new ErrorTypeGradeAdapter(gradeList, ErrorTypeActivity.this);
                    // The restored positions are handed over so the adapter can mark the earlier
                    // choice.
                    errorGradeAdpater.setCurrentNumList(numList);
                    errorGradeAdpater.setType(1);
                    grade_gv.setAdapter(errorGradeAdpater);
                } else {
                    errorInfoView.show(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.show();
                            loadGradeList();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                errorInfoView.show(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.show();
                        loadGradeList();
                    }
                });
            }
        });
        httpQueryStudentInfo.request();
    }

    private void getTypeData() {
        top_tv.setText(R.string.errors_type);
        type_gv.setVisibility(View.VISIBLE);
        grade_gv.setVisibility(View.GONE);
        errorInfoView.dismiss();
        // The order of these labels fixes the positions 0 to 3 that numList and the "typeNumList"
        // extra refer to. This method runs once per onCreate, so the labels are added only once.
        errortypeList.add("已讲");
        errortypeList.add("未讲");
        errortypeList.add("重点");
        errortypeList.add("非重点");
        errortypeAdapter = new ErrorTypeAdapter(errortypeList, this);
        errortypeAdapter.setCurrentNumList(numList);
        type_gv.setAdapter(errortypeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.title_right_text:
                // The selection must be turned into data before it is packed. With intentType 0
                // neither case matches, and an empty Intent is returned with RESULT_OK.
                getCheckedData();
                intent = new Intent();
                switch (intentType) {
                    case 1:
                        intent.putStringArrayListExtra("dataList", checkErrortypeList);
                        intent.putIntegerArrayListExtra("numList", numList);
                        break;
                    case 2:
                        intent.putExtra("education_phase", education_phase);
                        intent.putParcelableArrayListExtra("dataList", checkGradeList);
                        intent.putIntegerArrayListExtra("numList", numList);
                        break;
                }
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }

    private void getCheckedData() {
        switch (intentType) {
            case 1:
                checkErrortypeList.clear();
                for (int i = 0; i < numList.size(); i++) {
                    // Maps positions to labels in selection order. Example: numList [2, 0] gives
                    // ["重点", "已讲"].
                    checkErrortypeList.add(errortypeList.get(numList.get(i)));
                }
                break;
            case 2:
                checkGradeList.clear();
                for (int i = 0; i < numList.size(); i++) {
                    // Every stored position must be within gradeList, which is filled only after a
                    // successful grade request.
                    checkGradeList.add(gradeList.get(numList.get(i)));
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.error_type_gv_type:  //可多选
                if (errortypeAdapter != null) {
                    // Toggle. If the tapped position is found, the entry at that index is removed;
                    // otherwise the position is appended. Example: with [0, 2], tapping 2 finds it
                    // at i=1 and leaves [0]; tapping 3 then gives [0, 3].
                    if (numList.size() != 0) {  //不是第一次进来，集合中已经有值了
                        for (int i = 0; i < numList.size(); i++) {
                            // The Integer element is unboxed, so values are compared, not
                            // references.
                            if (position == numList.get(i)) {
                                isChecked = true;
                                curPosition = i;
                                break;
                            }
                        }
                        if (isChecked) {  //已经被选中了,则从集合中删掉,重新设置
                            // curPosition is an int, so remove(int) drops the entry at that index
                            // rather than searching for an equal value.
                            numList.remove(curPosition);
                            // Reset so that the next tap starts unmarked; the flag is a field, not
                            // a local.
                            isChecked = false;
                        } else {  //如果没被选中，则继续添加
                            numList.add(position);
                        }
                    } else {  //原本集合是没有数据的，则直接添加
                        numList.add(position);
                    }
                    errortypeAdapter.setCurrentNumList(numList);
                }
                break;
            case R.id.error_grade_gv_type://单选模式
                if (errorGradeAdpater != null) {
                    // Single select: the list is replaced by the one tapped position, and the
                    // education id is taken from that grid entry.
                    numList.clear();
                    numList.add(position);
                    education_phase = gradeList.get(position).getEducation_id();
                    errorGradeAdpater.setCurrentNumList(numList);
                }
                break;
        }
    }
}
