/*
 * Edits a set of wrong-question filters: error type, phase/grade, knowledge points and date range.
 * It returns them to the caller. getIntentData copies the incoming values into fields once. Each
 * row opens a chooser for one condition; onActivityResult overwrites the matching fields and
 * showConditions refreshes the labels. Reset clears every condition except subject and education
 * phase. Only the confirm button returns RESULT_OK with the collected values; back just finishes.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.Stringutils;

import java.util.ArrayList;

/**
 * 错题筛选：错题类型、学段、知识点、日期，各项分别进入 ErrorTypeActivity、KnowledgeList2Activity、SetDateActivity 选择。
 * <p>
 * 传入 "bundle"{subject_id, typeString, gradeString, typeNumList, gradeNumList, knowNumList, knowNameList}、
 * "education_phase"、"startDate"、"endDate"、"dateStr"；确定时以 RESULT_OK 返回 "education_phase"、
 * "startDate"、"endDate"、"dateStr" 和 "bundle"{typeString, gradeString, typeNumList, gradeNumList,
 * graIntStr, knowString, knowNumList, knowNameList}。
 */
public class ErrorsSeletorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each request code belongs to one chooser, and onActivityResult switches on them to know
     * which fields to overwrite.
     */
    private static final int REQUEST_TYPE = 1;
    private static final int REQUEST_EDUCATION_PHASE = 2;
    private static final int REQUEST_KNOWLEDGE = 3;
    private static final int REQUEST_DATE = 4;

    private TextView title_center_tv, title_right_tv;
    private ImageView title_left_iv;
    private LinearLayout ll_type, ll_grade, ll_know, ll_date;
    private TextView tv_type, tv_grade, tv_know, tv_date;
    private Button bt_reset;

    /**
     * Joins lists into the display strings and the comma-style id strings used in the result.
     */
    private Stringutils stringutils = new Stringutils();

    /**
     * Read only from the incoming bundle and only forwarded to the knowledge chooser; it is not
     * put in the result.
     */
    private int subject_id;
    private int education_phase;
    private String typeStr, gradeStr, graIntStr;
    private ArrayList<Integer> typeNumList, gradeNumList;
    private ArrayList<String> knowNumList, knowNameList;
    private String startDate, endDate, dateStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errors_seletor);
        getIntentData();
        initView();
        showConditions();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // 0 is the default and means no phase. graIntStr is filled only for a nonzero phase, so
        // with 0 it stays null.
        education_phase = intent.getIntExtra("education_phase", 0);
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        dateStr = intent.getStringExtra("dateStr");
        Bundle bundle = intent.getBundleExtra("bundle");
        // Without a bundle every list stays null. The type and grade choosers get an empty list in
        // that case, while the knowledge chooser receives the null lists as they are.
        if (bundle != null) {
            subject_id = bundle.getInt("subject_id", 0);
            typeStr = bundle.getString("typeString");
            gradeStr = bundle.getString("gradeString");
            typeNumList = bundle.getIntegerArrayList("typeNumList");
            gradeNumList = bundle.getIntegerArrayList("gradeNumList");
            knowNumList = bundle.getStringArrayList("knowNumList");
            knowNameList = bundle.getStringArrayList("knowNameList");
        }
        // For example, phase 2 gives graIntStr "2" until a grade choice replaces it with
        // appendStrByListInt.
        if (education_phase != 0) {
            graIntStr = String.valueOf(education_phase);
        }
    }

    private void initView() {
        title_center_tv = (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText("筛选");
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        title_right_tv = (TextView) findViewById(R.id.title_right_text);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.ok_text);
        title_right_tv.setOnClickListener(this);

        ll_type = (LinearLayout) findViewById(R.id.errors_seletor_type_ll);
        ll_grade = (LinearLayout) findViewById(R.id.errors_seletor_grade_ll);
        ll_know = (LinearLayout) findViewById(R.id.errors_seletor_know_ll);
        ll_date = (LinearLayout) findViewById(R.id.errors_seletor_date_ll);
        ll_type.setOnClickListener(this);
        ll_grade.setOnClickListener(this);
        ll_know.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        tv_type = (TextView) findViewById(R.id.errors_seletor_type_tv);
        tv_grade = (TextView) findViewById(R.id.errors_seletor_grade_tv);
        tv_know = (TextView) findViewById(R.id.errors_seletor_know_tv);
        tv_date = (TextView) findViewById(R.id.errors_seletor_date_tv);
        bt_reset = (Button) findViewById(R.id.errors_seletor_reset_bt);
        bt_reset.setOnClickListener(this);
    }

    /**
     * 显示当前的筛选条件，没有选择的显示“全部”
     */
    private void showConditions() {
        // Null or empty conditions show 全部. The knowledge label is built from names, not ids.
        tv_type.setText(TextUtils.isEmpty(typeStr) ? "全部" : typeStr);
        tv_grade.setText(TextUtils.isEmpty(gradeStr) ? "全部" : gradeStr);
        String knowStr = stringutils.appendStrByStrList(knowNameList);
        tv_know.setText(TextUtils.isEmpty(knowStr) ? "全部" : knowStr);
        tv_date.setText(TextUtils.isEmpty(dateStr) ? "全部" : dateStr);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                // Slide animation runs on back; no result is set, so the caller sees a cancel.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.title_right_text:
                setResultAndFinish();
                break;
            case R.id.errors_seletor_type_ll:
                intent = new Intent(this, ErrorTypeActivity.class);
                intent.putExtra("intentType", 1);
                // A null list is replaced with an empty one so the chooser always gets a list.
                // ErrorTypeActivity serves both type and grade, chosen by intentType 1 or 2.
                intent.putIntegerArrayListExtra("typeNumList", typeNumList == null ? new ArrayList<Integer>() : new ArrayList<>(typeNumList));
                intent.putStringArrayListExtra("errortypeList", new ArrayList<String>());
                startActivityForResult(intent, REQUEST_TYPE);
                break;
            case R.id.errors_seletor_grade_ll:
                intent = new Intent(this, ErrorTypeActivity.class);
                intent.putExtra("intentType", 2);
                // The grade chooser gets the current phase along with the previously picked grade
                // ids.
                intent.putExtra("education_phase", education_phase);
                intent.putIntegerArrayListExtra("gradeNumList", gradeNumList == null ? new ArrayList<Integer>() : new ArrayList<>(gradeNumList));
                intent.putParcelableArrayListExtra("gradeList", new ArrayList<StudentInfo>());
                startActivityForResult(intent, REQUEST_EDUCATION_PHASE);
                break;
            case R.id.errors_seletor_know_ll:
                intent = new Intent(this, KnowledgeList2Activity.class);
                intent.putExtra("education_phase", education_phase);
                intent.putExtra("subject_id", subject_id);
                // The knowledge chooser needs phase and subject to list points, and gets the
                // current ids and names to preselect.
                intent.putStringArrayListExtra("knowNumList", knowNumList);
                intent.putStringArrayListExtra("knowNameList", knowNameList);
                startActivityForResult(intent, REQUEST_KNOWLEDGE);
                break;
            case R.id.errors_seletor_date_ll:
                intent = new Intent(this, SetDateActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                startActivityForResult(intent, REQUEST_DATE);
                break;
            case R.id.errors_seletor_reset_bt:
                // Lists become empty rather than null and strings become null. education_phase,
                // graIntStr and subject_id are kept.
                typeStr = null;
                typeNumList = new ArrayList<>();
                gradeStr = null;
                gradeNumList = new ArrayList<>();
                knowNumList = new ArrayList<>();
                knowNameList = new ArrayList<>();
                startDate = null;
                endDate = null;
                dateStr = null;
                // Only the labels change; nothing reaches the caller until confirm.
                showConditions();
                break;
            default:
                break;
        }
    }

    /**
     * knowString joins the knowledge ids, not the names. graIntStr may still be the value built
     * from the incoming phase if no grade was chosen.
     */
    private void setResultAndFinish() {
        Bundle bundle = new Bundle();
        bundle.putString("typeString", typeStr);
        bundle.putString("gradeString", gradeStr);
        bundle.putIntegerArrayList("typeNumList", typeNumList);
        bundle.putIntegerArrayList("gradeNumList", gradeNumList);
        bundle.putString("graIntStr", graIntStr);
        bundle.putString("knowString", stringutils.appendStrByStrList(knowNumList));
        bundle.putStringArrayList("knowNumList", knowNumList);
        bundle.putStringArrayList("knowNameList", knowNameList);
        Intent intent = new Intent();
        intent.putExtra("education_phase", education_phase);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("dateStr", dateStr);
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a missing intent leaves all conditions as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TYPE:
                // Ids come from "numList" and the label is joined from "dataList".
                typeNumList = data.getIntegerArrayListExtra("numList");
                typeStr = stringutils.appendStrByStrList(data.getStringArrayListExtra("dataList"));
                break;
            case REQUEST_EDUCATION_PHASE:
                ArrayList<StudentInfo> phases = data.getParcelableArrayListExtra("dataList");
                gradeNumList = data.getIntegerArrayListExtra("numList");
                // The grade label and ids are always overwritten. Phase and graIntStr change only
                // when at least one phase came back, so an empty choice clears the label but keeps
                // education_phase.
                gradeStr = stringutils.appendStrByList(phases);
                if (phases != null && !phases.isEmpty()) {
                    int newPhase = data.getIntExtra("education_phase", 0);
                    // 知识点属于学段，换了学段后原来选的知识点不再适用
                    if (newPhase != education_phase) {
                        knowNumList = new ArrayList<>();
                        knowNameList = new ArrayList<>();
                    }
                    // For example, going from phase 2 to 2 keeps the knowledge points, while going
                    // from 2 to 3 empties both knowledge lists first.
                    education_phase = newPhase;
                    graIntStr = stringutils.appendStrByListInt(phases);
                }
                break;
            case REQUEST_KNOWLEDGE:
                // Both lists are replaced with whatever the chooser returned, which may be null.
                knowNumList = data.getStringArrayListExtra("numList");
                knowNameList = data.getStringArrayListExtra("nameList");
                break;
            case REQUEST_DATE:
                // Start, end and label are replaced together so they stay consistent.
                startDate = data.getStringExtra("startDate");
                endDate = data.getStringExtra("endDate");
                dateStr = data.getStringExtra("dateStr");
                break;
            default:
                break;
        }
        // Labels refresh after every accepted result.
        showConditions();
    }
}
